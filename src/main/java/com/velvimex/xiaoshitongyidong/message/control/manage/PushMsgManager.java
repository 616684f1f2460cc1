/*
 * Holds a process-wide synchronized list of PushMsg summaries behind a lazily created singleton,
 * plus notification counters for the types SM, PM and AM. The set methods replace entries and the
 * add methods merge them, dropping duplicates by id. Each of them then re-sorts the whole list
 * with Collections.sort, using a PushMsg instance as the comparator. Reads of the list (the
 * summary from getBulletinList, the key search and lookups by id) hold the list's monitor. The
 * counters change only through getNotifyCount and clearNotifyCount, and clearBulletinList resets
 * them together with the list.
 */
package com.velvimex.xiaoshitongyidong.message.control.manage;

import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;
import com.velvimex.xiaoshitongyidong.message.module.factory.PushMsgFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PushMsgManager
{
	
	private final static String TAG = "BullentinManager";
	
	//自身单例
	private static PushMsgManager mBulletinManager = null;
	
	//消息列表
	private List<PushMsg> mBulletinList = null;
	
    // 系统消息条数
    private int mSMNotifyCount = 0;

    // 个人消息条数
    private int mPMNotifyCount = 0;

    // 报警消息条数
    private int mAMNotifyCount = 0;
	
	private PushMsgManager()
	{
		// Only single calls are guarded by the synchronized wrapper, so the methods below lock on
		// this list explicitly around iteration.
		mBulletinList = Collections.synchronizedList(new ArrayList<PushMsg>());
	}
	
    /**
     * 获得单例实例，静态同步方法
     * 
     * @return 单例实例
     */
    public static synchronized PushMsgManager getInstance()
    {
        if (mBulletinManager == null)
        {
            mBulletinManager = new PushMsgManager();
        }
        return mBulletinManager;
    }
    
    /**
     * 获得消息列表
     * 
     * @return 消息列表
     */
    public List<PushMsg> getBulletinList()
    {
        if (null == mBulletinList)
        {
            return null;
        }
        List<PushMsg> bulletinList = new ArrayList<PushMsg>();
        synchronized (mBulletinList)
        {
        	// An empty store gives null, not an empty list.
        	if(mBulletinList.isEmpty())
        	{
        		return null;
        	}
        	else
        	{
        		// Builds a summary in three passes over the current sort order: the first SM
        		// entry, the first PM entry, then every AM entry, each as a new PushMsg filled by
        		// copyData or copyTo. With stored types [AM, SM, PM, SM, AM] the result holds the
        		// first SM, the PM, then both AMs in their stored order.
        		for(PushMsg bltn : mBulletinList)
        		{
        			if(null == bltn)
        			{
        				continue;
        			}
        			if(null == bltn.getType())
        			{
        				continue;
        			}
        			if(bltn.getType().equals("SM"))
        			{
        				PushMsg tempBltn = new PushMsg();
        				PushMsgFactory.copyData(bltn, tempBltn);
        				CLog.d(TAG, "getBulletinList,SM tempBltn:"+tempBltn);
        				bulletinList.add(tempBltn);
        				break;
        			}
        		}
        		
        		
        		
        		for (PushMsg bltn : mBulletinList)
				{
					if(null != bltn && "PM".equals(bltn.getType()))
					{
						PushMsg tempBltn = new PushMsg();
                        bltn.copyTo(tempBltn);
						CLog.d(TAG, "getBulletinList PM bullentin, Id:"+bltn.getId()+
								" typeDescribe:"+bltn.getTypeDescribe()+
								" title:"+bltn.getTitle()+
								" isChecked:"+bltn.isChecked()+
								" createTime:"+bltn.getCreateTime());
						bulletinList.add(tempBltn);
						break;
					}
				}
        		
        		for (PushMsg bltn : mBulletinList)
				{
					if(null != bltn && "AM".equals(bltn.getType()))
					{
						PushMsg tempBltn = new PushMsg();
                        bltn.copyTo(tempBltn);
						CLog.d(TAG, "getBulletinList AM bullentin, Id:"+bltn.getId()+
								" typeDescribe:"+bltn.getTypeDescribe()+
								" title:"+bltn.getTitle()+
								" isChecked:"+bltn.isChecked()+
								" createTime:"+bltn.getCreateTime());
						bulletinList.add(tempBltn);
					}
				}
        		
				return bulletinList;
        	}
            
        }
    }
    
    /**
	 * 根据输入的条件，获取相应的消息列表
	 * 
	 * @param key
	 *            搜索条件
	 * @return 消息列表
	 */
	public List<PushMsg> getBulletinList(String key)
	{
		// Unlike getBulletinList(), matches here are the stored objects themselves and are found
		// by typeDescribe or title; an empty store returns null.
		if (null == key || key.equals(""))
		{
			return getBulletinList();
		} 
		else
		{
			List<PushMsg> bulletinList = new ArrayList<PushMsg>();

			synchronized (mBulletinList)
			{
				if (mBulletinList.isEmpty())
				{
					return null;
				} else
				{
					for (PushMsg bltn : mBulletinList)
					{
						if (bltn.getTypeDescribe() != null && bltn.getTypeDescribe().contains(key))
						{
							bulletinList.add(bltn);
						}
						else if (bltn.getTitle() != null && bltn.getTitle().contains(key))
						{
							bulletinList.add(bltn);
						}
						
						CLog.d(TAG, "getBulletinListBykey bullentin, Id:"+bltn.getId()+
								" typeDescribe:"+bltn.getTypeDescribe()+
								" title:"+bltn.getTitle()+
								" isChecked:"+bltn.isChecked()+
								" createTime:"+bltn.getCreateTime());
					}
					
					return bulletinList;
				}
			}

		}
	}
    
    /**
	 * 设置消息列表
	 * 
	 * @param bullentinList
	 *            消息列表
	 */
	public void setBulletinList(List<PushMsg> bullentinList)
	{
		// Replaces the whole list with the given entries as they are, with no duplicate check,
		// then sorts; null or empty input keeps the current list.
		if (null == bullentinList || bullentinList.isEmpty())
		{
			return;
		} else
		{
			synchronized (mBulletinList)
			{
				// 清空列表
				mBulletinList.clear();
				// 添加新的消息通告
				for (PushMsg bullentin : bullentinList)
				{
					mBulletinList.add(bullentin);
				}

				// 对消息列表进行排序
				Collections.sort(mBulletinList, new PushMsg());
			}
		}
	}
	
	/**
	 * 设置消息列表
	 * 
	 * @param bullentinDetailList 消息关联信息
	 * @param type 消息类型
	 * @return true / false
	 */
	public boolean setBulletinList(List<PushMsgDetail> bullentinDetailList, String type)
	{
		if (null == bullentinDetailList || bullentinDetailList.isEmpty())
		{
			CLog.e(TAG, "setBulletinList bullentinDetailList == null");
			return false;
		}
		else if(null == type || type.equals(""))
		{
			CLog.e(TAG, "setBulletinList type == null");
			return false;
		}

		synchronized (mBulletinList)
		{
			// Only entries of the given type are replaced. They are removed through the iterator,
			// which avoids the ConcurrentModificationException a for-each removal would raise.
			// Each detail is then converted by the factory and the list re-sorted.
			Iterator<PushMsg> iterator = mBulletinList.iterator();
			while (iterator.hasNext())
			{
				PushMsg bulletin = iterator.next();

				if (type.equals(bulletin.getType()))
				{
					iterator.remove();
				}
			}

			for (PushMsgDetail bullentinDetail : bullentinDetailList)
			{
                PushMsg bullentin = PushMsgFactory.creatBaseMsg(bullentinDetail);
				mBulletinList.add(bullentin);
			}

			// 对消息列表进行排序
			Collections.sort(mBulletinList, new PushMsg());
		}
		return true;
	}
	
	/**
	 * 添加消息到列表
	 * 
	 * @param bulletin
	 *            消息
	 * @return true / false
	 */
	public boolean addBulletin(PushMsg bulletin)
	{
		if (null == bulletin)
		{
			CLog.e(TAG, "insertBullentin bullentin == null");
			return false;
		}

        // The stored entry is a new PushMsg filled by copyTo, not the caller's object; a duplicate
        // id leaves the list unchanged and unsorted but still returns true.
        PushMsg tmpBtn = new PushMsg();
        bulletin.copyTo(tmpBtn);
		synchronized (mBulletinList)
		{
			boolean exsit = false;
			for (PushMsg bltn : mBulletinList)
			{
				if (bltn.getId().equals(tmpBtn.getId()))
				{
					exsit = true;
					break;
				}
			}

			if (!exsit)
			{
				mBulletinList.add(tmpBtn);

				// 对消息列表进行排序
				Collections.sort(mBulletinList, new PushMsg());
			}

		}
		return true;
	}
	
	/**
	 * 添加消息到列表
	 * 
	 * @param bulletinList
	 *            消息列表
	 * @return true / false
	 */
	public boolean addBulletinList(List<PushMsg> bulletinList)
	{
		if(null == mBulletinList)
		{
			CLog.e(TAG, "addBulletinList,fail to add,cause no dirlist find to add.");
			return false;
		}
		else
		{
			if (null == bulletinList || bulletinList.isEmpty())
			{
				CLog.d(TAG, "addBulletinList,no more msg to add,cause srcList null or empty.");
				return true;
			} 
			else
			{
				// An incoming message is kept only if its id is neither stored nor earlier in the
				// same batch; null entries and null ids on either side are skipped. The survivors
				// are the caller's own objects, added then sorted once; empty input still returns
				// true.
				boolean isExist = false;
				synchronized (mBulletinList)
				{
					//添加临时消息列表
					List<PushMsg> needAddMsgs = new ArrayList<PushMsg>();
					for (PushMsg moreMsgTemp : bulletinList)
					{
						if(null == moreMsgTemp)
						{
							continue;
						}
						
						if(null == moreMsgTemp.getId())
						{
							continue;
						}
						
						//检测当前消息是否在消息列表中
						isExist = false;
						for (PushMsg msgTemp : mBulletinList)
						{
							if(null == msgTemp)
							{
								isExist = false;
								continue;
							}
							
							if(null == msgTemp.getId())
							{
								isExist = false;
								continue;
							}
							
							if(moreMsgTemp.getId().equals(msgTemp.getId()))
							{
								isExist = true;
								break;
							}
							else
							{
								isExist = false;
							}
						}
						//消息没有的话，需要准备添加到末尾
						if(!isExist)
						{
							//检测消息是否已经在临时列表中
							for (PushMsg needAddMsgTemp : needAddMsgs)
							{
								if(moreMsgTemp.getId().equals(needAddMsgTemp.getId()))
								{
									isExist = true;
									break;
								}
							}
							//在临时列表中没有找到，才能添加到临时列表末尾
							if(!isExist)
							{
								needAddMsgs.add(moreMsgTemp);
							}
						}						
					}
					
					//添加临时列表中的消息到原列表末尾
					for (PushMsg needAddMsgTemp : needAddMsgs)
					{
						mBulletinList.add(needAddMsgTemp);
					}
					
					// 对消息列表进行排序
					Collections.sort(mBulletinList, new PushMsg());
	
				}
				return true;
			}
		}
	}
	
	/**
	 * 获得最小告警消息Id
	 * 
	 * @return 最小Id
	 */
	public String getLowBulletinId()
	{
		String bulletinId = "";

		synchronized (mBulletinList)
		{
			if (mBulletinList.isEmpty())
			{
				return bulletinId;
			} else
			{
				int size = mBulletinList.size();

				// Walks back from the end and returns the id of the last AM entry in sort order,
				// comparing type ignoring case, or an empty string when none exists.
				for (int i = size-1; i >= 0; i--)
				{
					PushMsg bulletin = mBulletinList.get(i);
					
					if(null == bulletin)
					{
						continue;
					}
					else
					{
						if("AM".equalsIgnoreCase(bulletin.getType()))
						{
							bulletinId = bulletin.getId();
							break;
						}
						
					}
						
				}
				
				return bulletinId;
			}
		}
	}
	
	/**
	 * 删除消息
	 * 
	 * @param bulletinId 消息Id
	 * @return true / false
	 */
	public boolean deleteBulletinByID(String bulletinId)
	{
		if (null == bulletinId || bulletinId.equals(""))
		{
			CLog.e(TAG, "insertBullentin bullentinId == null");
			return false;
		}

		synchronized (mBulletinList)
		{
			PushMsg bullentin = null;
			int count = mBulletinList.size();
			// Removes only the first entry whose id matches ignoring case; returns true even when
			// nothing matched.
			for (int i = 0; i < count; i++)
			{
				bullentin = mBulletinList.get(i);
				if (bullentin.getId().equalsIgnoreCase(bulletinId))
				{
					mBulletinList.remove(bullentin);
					break;
				}
			}
		}
		return true;
	}
	
	/**
	 * 根据类型删除消息
	 * 
	 * @param type 消息类型
	 * @return true / false
	 */
	public boolean deleteBulletinByType(String type)
	{
		if (null == type || type.equals(""))
		{
			CLog.e(TAG, "deleteBulletinByType type == null");
			return false;
		}

		synchronized (mBulletinList)
		{
			boolean isOver = false;
			// Removing inside a for-each would break its iterator, so each match is removed and
			// the scan restarts until a full pass finds none; n matches cost n+1 passes.
			while (!isOver)
			{
				isOver = true;
				for (PushMsg bullentin : mBulletinList)
				{
					if (null != bullentin && type.equalsIgnoreCase(bullentin.getType()))
					{
						mBulletinList.remove(bullentin);
						isOver = false;
						break;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 清空消息列表
	 */
	public void clearBulletinList()
	{
		if (null != mBulletinList)
		{
			mBulletinList.clear();
		}
        //清空消息计数
		clearNotifyCount();
	}
	
	/**
	 * 选中消息
	 * 
	 * @param bulletinId 消息　Id
	 * @return true / false
	 */
	public boolean checkBulletinById(String bulletinId)
	{
		if (null == bulletinId || bulletinId.equals(""))
		{
			CLog.e(TAG, "checkBullentin bullentinId == null");
			return false;
		} else
		{
			synchronized (mBulletinList)
			{
				// Every entry with exactly this id is marked checked; the result is true whether
				// or not one was found.
				for (PushMsg bulletin : mBulletinList)
				{
					if (bulletin.getId().equals(bulletinId))
					{
						bulletin.setChecked(true);
					}
				}
			}

			return true;
		}
	}
	
	/**
	 * 选中消息
	 * 
	 * @param type 消息类型
	 * @return true / false
	 */
	public boolean checkBulletinByType(String type)
	{
		if (null == type || type.equals(""))
		{
			CLog.e(TAG, "checkBullentin bullentinId == null");
			return false;
		} else
		{
			synchronized (mBulletinList)
			{
				for (PushMsg bulletin : mBulletinList)
				{
					// Types are compared case-sensitively here, unlike deleteBulletinByType and
					// getNotifyCount, which ignore case.
					if (null != bulletin && type.equals(bulletin.getType()))
					{
						bulletin.setChecked(true);
					}
				}
			}

			return true;
		}
	}
	
	/**
	 * 列表中是否包含了相同的消息
	 * @param bulletin
	 * @return true / false
	 */
	public boolean contain(PushMsg bulletin)
	{
		if (null == bulletin)
		{
			return false;
		} else
		{
			synchronized (mBulletinList)
			{
				for (PushMsg bltn : mBulletinList)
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
	 * 获得消息条数
	 * 
	 * @return 消息条数
	 */
	public synchronized int getBulletinCount()
	{
		// This locks the manager instance, not the list; the size call itself goes through the
		// synchronized wrapper.
		return mBulletinList.size();
	}
	
	/**
	 * 消息列表中查找是否有相同消息Id的消息，有则返回次消息，没有则返回null
	 * @param bulletinId
	 * @return PushMsg/null
	 */
	public PushMsg getBulletinById(String bulletinId)
	{
		if (null == bulletinId)
		{
			return null;
		} else
		{
			synchronized (mBulletinList)
			{
				for (PushMsg bltn : mBulletinList)
				{
					if (bltn.getId().equals(bulletinId))
					{
						// The stored object itself is returned, so changes made to it, such as
						// setChecked, show in the list.
						return bltn;
					}
				}
			}

		}

		return null;
	}
	
	/**
	 * 检测消息列表是否为空
	 * @return true / false
	 */
	public boolean  isEmpty()
	{
		if(null == mBulletinList)
		{	
			return true;
		}
		else
		{		
			return  mBulletinList.isEmpty();
		}
	}
	
	/**
	 * 根据消息类型，获得消息提示条数
	 * @param bulletin 消息
	 * @return 条数
	 */
	public int getNotifyCount(PushMsg bulletin)
	{
		// Increments the counter for the message's type, compared ignoring case, and returns the
		// new value: two SM messages in a row give 1 then 2. Any other type counts nothing and
		// returns 0.
		if (null != bulletin)
		{
			if (bulletin.getType().equalsIgnoreCase("SM"))
			{
				++mSMNotifyCount;
				return mSMNotifyCount;
			}
			else if (bulletin.getType().equalsIgnoreCase("PM"))
			{
				++mPMNotifyCount;
				return mPMNotifyCount;
			}
			else if (bulletin.getType().equalsIgnoreCase("AM"))
			{
				++mAMNotifyCount;
				return mAMNotifyCount;
			}
				
			
		}
		return 0;
	}
	
	/**
	 * 清除消息提示计数
	 */
	public void clearNotifyCount()
	{
		// Also called by clearBulletinList, so clearing the list restarts all three counts from
		// zero.
		mSMNotifyCount = 0;

		mPMNotifyCount = 0;

		mAMNotifyCount = 0;
	}
}
