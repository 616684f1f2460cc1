/*
 * Keeps one process-wide list of PushMsgDetail entries behind a lazily created singleton. The list
 * is a synchronized wrapper, and it is also locked explicitly around iterations and compound
 * updates. Every set and add method ends by calling desSortDetailByCreateTime, so the list stays
 * in descending create-time order. getLatestBulletinDetail reads the newest entry from index 0 and
 * getLowBulletinId reads the oldest from the end, both relying on that order. Entries are
 * identified by getId() for duplicate checks, lookups and deletion, and the list getters return
 * new lists rather than the stored one.
 */
package com.velvimex.xiaoshitongyidong.message.control.manage;

import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.factory.PushMsgDetailFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushMsgDetailManager
{
	private final static String TAG = "BulletinDetailManager";

	/**
	 * Created on the first getInstance call; because getInstance is static synchronized, two
	 * concurrent first calls cannot create two instances.
	 */
	private static PushMsgDetailManager mBulletinDetailManager = null;
	/**
	 * Only single calls are guarded by the synchronized wrapper, so loops over this list are
	 * wrapped in synchronized(mBulletinDetailList) blocks below.
	 */
	private List<PushMsgDetail> mBulletinDetailList = null;

	// 私有构造函数
	private PushMsgDetailManager()
	{
		// 列表初始化,线程安全化
		mBulletinDetailList = Collections.synchronizedList(new ArrayList<PushMsgDetail>());
	}

	/**
     * 获得单例实例，静态同步方法
     *
     * @return 单例实例
     */
    public static synchronized PushMsgDetailManager getInstance()
    {
    	if (mBulletinDetailManager == null)
    	{
            mBulletinDetailManager = new PushMsgDetailManager();
        }
        return mBulletinDetailManager;
    }
    
	
	/**
	 * 设置消息详细列表
	 * 
	 * @param bulletinDetailList
	 *            消息列表
	 * @return
	 */
	public boolean setBulletinDetailList(List<PushMsgDetail> bulletinDetailList)
	{
		// A null or empty input leaves the stored list untouched and returns false, so this cannot
		// clear it; clearBulletinDetailList does that.
		if (null != bulletinDetailList && !bulletinDetailList.isEmpty())
		{
			// 删除已存在的消息通告
			synchronized (mBulletinDetailList)
			{
				// 清空列表
				mBulletinDetailList.clear();
				// 添加新的消息通告

				for(PushMsgDetail bullentinDetail:bulletinDetailList)
				{
					// The caller's objects are stored as given, whereas addBulletinDetail stores
					// what creatBaseMsgDetail returns.
					mBulletinDetailList.add(bullentinDetail);
				}

				// 对消息列表进行降序排序
				desSortDetailByCreateTime(mBulletinDetailList);
			}
			return true;
		} else
		{
			CLog.d(TAG,
					"setBulletinDetailList,no need try set,cause aleardy clear and no more data to set.");
			return false;
		}
	}
	
	/**
	 * 获得消息详情列表
	 * @return
	 */
	public List<PushMsgDetail> getBulletinDetailList()
	{
		if (null != mBulletinDetailList)
		{
			// Each stored entry goes through PushMsgDetailFactory.creatBaseMsgDetail into a new
			// ArrayList, so adding to or removing from the result does not change the shared list.
			List<PushMsgDetail> bulletinDetailList = new ArrayList<PushMsgDetail>();

			synchronized (mBulletinDetailList)
			{
				for(PushMsgDetail bltnDetail : mBulletinDetailList)
				{
                    PushMsgDetail bulletinDetail = PushMsgDetailFactory.creatBaseMsgDetail(bltnDetail);
					bulletinDetailList.add(bulletinDetail);
				}
			}

			return bulletinDetailList;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 添加消息详情列表
	 * 
	 * @param bulletinDetail
	 *            消息详情
	 * @return true/ false
	 */
	public boolean addBulletinDetail(PushMsgDetail bulletinDetail)
	{
		if (null == bulletinDetail || null == mBulletinDetailList)
		{
			CLog.e(TAG, "addBulletinDetail bulletinDetail == null");
			return false;
		}

		synchronized (mBulletinDetailList)
		{
			// A duplicate id is silently skipped, yet the list is still re-sorted and true
			// returned; false means only a null argument.
			boolean exsit = false;
			for (PushMsgDetail bltnDetail : mBulletinDetailList)
			{
				if (bltnDetail.getId().equals(bulletinDetail.getId()))
				{
					exsit = true;
					break;
				}
			}

			if (!exsit)
			{
				// 用于把新消息存入的临时消息详情
                PushMsgDetail temBulletinDetail = PushMsgDetailFactory.creatBaseMsgDetail(bulletinDetail);
				mBulletinDetailList.add(temBulletinDetail);
			}

			// 对消息列表进行降序排序
			desSortDetailByCreateTime(mBulletinDetailList);

		}
		return true;
	}

	/**
	 * 添加消息详情列表
	 * 
	 * @param bulletinDetailList
	 *            消息详情列表
	 * @return true/ false
	 */
	public boolean addBulletinDetailList(List<PushMsgDetail> bulletinDetailList)
	{
		if (null == bulletinDetailList || bulletinDetailList.isEmpty())
		{
			CLog.e(TAG, "addBulletinDetailList bulletinDetailList == null");
			return false;
		}

		synchronized (mBulletinDetailList)
		{
			// New entries are gathered first so that ids repeated inside the incoming batch are
			// added once: with stored ids {a} and input ids [b, a, b], only the first b is added.
			List<PushMsgDetail> debltList = new ArrayList<PushMsgDetail>();

			for (PushMsgDetail bulletinDetail : bulletinDetailList)
			{
				boolean exsit = false;
				for (PushMsgDetail bltnDetail : mBulletinDetailList)
				{
					if (bltnDetail.getId().equals(bulletinDetail.getId()))
					{
						exsit = true;
						break;
					}
				}

				if (!exsit)
				{
					boolean isExist = false;

					for(PushMsgDetail blt : debltList)
					{
						if(blt.getId().equals(bulletinDetail.getId()))
						{
							isExist = true;
							break;
						}
					}

					if(!isExist)
					{
						debltList.add(bulletinDetail);
					}
				}
			}
			
		
			// Incoming objects are added directly, not passed through the factory as in
			// addBulletinDetail.
			for(PushMsgDetail detailBlt : debltList)
			{
				// 添加新的消息通告
				mBulletinDetailList.add(detailBlt);
			}

			// 对消息列表进行降序排序
			desSortDetailByCreateTime(mBulletinDetailList);
		}

		return true;
	}


	/**
	 * Marks every stored entry whose type equals the given one as checked; a null or empty type
	 * returns false, otherwise true even when nothing matched.
	 */
	public boolean checkedByType(String type)
	{
		if (null == type || 0 == type.length())
		{
			return false;
		}
		else
		{
			synchronized (mBulletinDetailList)
			{
				for (PushMsgDetail bulletinDetail : mBulletinDetailList)
				{
					if (bulletinDetail.getType().equals(type))
					{
						bulletinDetail.setChecked(true);
					}
				}
			}

			return true;
		}
	}

	/**
	 * 获得最小消息通知Id
	 * 
	 * @return 最小Id
	 */
	public String getLowBulletinId()
	{
		String bulletinId = "";

		// After the descending sort the last element has the oldest create time, so its id is
		// returned, or an empty string for an empty list. The size is read again under the lock
		// because the list can empty between this unlocked check and taking the lock.
		if (mBulletinDetailList.isEmpty())
		{
			return bulletinId;
		}
		else
		{
			synchronized (mBulletinDetailList)
			{
				int size = mBulletinDetailList.size();
				if (0 == size)
				{
					return bulletinId;
				}

				PushMsgDetail mutiBulletinDetail = mBulletinDetailList.get(size - 1);

				bulletinId = mutiBulletinDetail.getId();
			}

			return bulletinId;
		}
	}

	/**
	 * 获得最新的消息通知
	 */
	public PushMsgDetail getLatestBulletinDetail()
	{
		// Index 0 holds the newest create time because adds and sets re-sort the list; the stored
		// object itself is returned, so changes to it show in the list.
		synchronized (mBulletinDetailList)
		{
			if (mBulletinDetailList.isEmpty())
			{
				return null;
			}
			else
			{
				PushMsgDetail bulletinDetail = mBulletinDetailList.get(0);

				return bulletinDetail;
			}
		}
	}
	
	
	/**
	 * 清空消息详情列表
	 */
	public void clearBulletinDetailList()
	{
		if (null != mBulletinDetailList)
		{
			mBulletinDetailList.clear();
		}
	}
	
	/**
	 * 对消息通告详情列表按时间降序排序降序
	 * 
	 * @param bulletinDetailList
	 */
	public boolean desSortDetailByCreateTime(List<PushMsgDetail> bulletinDetailList)
	{
		if (null == bulletinDetailList)
		{
			return false;
		} else
		{
			if (bulletinDetailList.isEmpty())
			{
				return false;
			} else
			{
                PushMsgDetail preBulletinDetail = null;
                PushMsgDetail nextBulletinDetail = null;

				// Exchange sort: for each position i, any later element with a newer create time
				// is swapped into i, so i ends with the maximum of the rest. For create times [1,
				// 3, 2], i=0 gives [3, 1, 2] and i=1 gives [3, 2, 1]. It takes no lock itself; the
				// callers in this class hold the list's lock when calling it.
				int size = bulletinDetailList.size();

				for (int i = 0; i < size; i++)
				{
					for (int j = i + 1; j < size; j++)
					{
						long preCreateTime = bulletinDetailList.get(i).getCreateTime();
						long nextCreateTime = bulletinDetailList.get(j).getCreateTime();

						if (preCreateTime < nextCreateTime)
						{
							preBulletinDetail = bulletinDetailList.get(j);
							nextBulletinDetail = bulletinDetailList.get(i);

							bulletinDetailList.set(i, preBulletinDetail);
							bulletinDetailList.set(j, nextBulletinDetail);
						}
					}
				}
				return true;
			}
		}
	}

	/**
	 * Matches a summary PushMsg against stored details by id only.
	 */
	public boolean contain(PushMsg bulletin)
	{
		if (null == bulletin)
		{
			return false;
		} else
		{
			synchronized (mBulletinDetailList)
			{
				for (PushMsgDetail bltn : mBulletinDetailList)
				{
					if (bulletin.getId().equals(bltn.getId()))
					{
						return true;
					}
				}
			}

		}

		return false;
	}

	/**
	 * 判断消息详情列表是否为空
	 * 
	 * @return true / false
	 */
	public boolean isEmpty()
	{
		return mBulletinDetailList.isEmpty();
	}

	/** 删除消息
	 * 
	 * @param bulletinId 消息Id
	 * @return true / false
	 */
	public boolean deleteBulletinByID(String bulletinId)
	{
		// Only the first entry whose id matches ignoring case is removed, which keeps the sort
		// order; true is returned whether or not anything was found.
		if (null == bulletinId || bulletinId.equals(""))
		{
			CLog.e(TAG, "deleteBulletinByID bullentinId == null");
			return false;
		}

		synchronized (mBulletinDetailList)
		{
			PushMsgDetail bullentin = null;
			int count = mBulletinDetailList.size();
			for (int i = 0; i < count; i++)
			{
				bullentin = mBulletinDetailList.get(i);
				if (bullentin.getId().equalsIgnoreCase(bulletinId))
				{
					mBulletinDetailList.remove(bullentin);
					break;
				}
			}
		}
		return true;
	}

	/**
	 * 根据输入的条件，获取相应的消息详情列表
	 * 
	 * @param key
	 *            搜索条件
	 * @return 消息详情列表
	 */
	public List<PushMsgDetail> getBulletinDetailList(String key)
	{
		// A null or empty key falls back to the full list of new instances. With a key, an empty
		// store yields null rather than an empty list, and an entry matching on both content and
		// title is added only once because of the else-if.
		if (null == key || key.equals(""))
		{
			return  getBulletinDetailList();
		}
		else
		{
			List<PushMsgDetail> bulletinList = new ArrayList<PushMsgDetail>();

			synchronized (mBulletinDetailList)
			{
				if (mBulletinDetailList.isEmpty())
				{
					return null;
				}
				else
				{
					for (PushMsgDetail bltn : mBulletinDetailList)
					{

						if (bltn.getContent() != null && bltn.getContent().contains(key))
						{
                            PushMsgDetail bulletinDetail = PushMsgDetailFactory.creatBaseMsgDetail(bltn);
							bulletinList.add(bulletinDetail);
						}
						else if (bltn.getTitle() != null && bltn.getTitle().contains(key))
						{
                            PushMsgDetail bulletinDetail = PushMsgDetailFactory.creatBaseMsgDetail(bltn);
							bulletinList.add(bulletinDetail);
						}
						
						CLog.d(TAG, "getBulletinDetailList bullentin, Id:"+bltn.getId()
							+" typeDescribe:"+bltn.getTypeDescribe()
							+" title:" + bltn.getTitle()
							+" content:" + bltn.getContent()
							+" isChecked:"+bltn.isChecked()
							+" createTime:"+bltn.getCreateTime());
					}
					return bulletinList;
				}
			}

		}
	}
}
