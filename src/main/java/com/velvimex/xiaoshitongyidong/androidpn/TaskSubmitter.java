/*
 * Submits Runnables to a given executor and records each returned Future. cancelAllTask shuts the
 * executor down and cancels recorded tasks that have not finished. After that, submit returns null
 * because the executor reports shutdown.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 提交和取消任务的类
 * 
 */
public class TaskSubmitter
{
	/** 线程池*/
    final ExecutorService executorService;
    
    /** 任务列表，存储线程池中的任务*/
    List<Future<?>> mFutures  = null;

    /**
	 * Class constructor.
	 * <br><br>
	 * Parameter executorService <br>
	 *           1、描述:线程池
	 *           2、约束:NA
	 */
    public TaskSubmitter(ExecutorService executorService) 
    {
        this.executorService = executorService;
        this.mFutures = new ArrayList<Future<?>>();
    }

    /**
	 * 将任务提交给线程池
	 * 
	 * Return value <br>
	 * Type:Future<?> <br>
	 * 1、描述:返回一个Future对象。你可以使用这个对象查询Runnable的状态。
	 * 线程池不可用或task为null时返回null。
	 */
    public Future<?> submit(Runnable task) 
    {
    	Future<?> future = null; 
    	
        // Returns null, and records nothing, when the executor is null or shut down or the task is
        // null.
        if(executorService != null && !executorService.isTerminated() && !executorService.isShutdown() && task != null) 
        {
            future = executorService.submit(task);
            
            if(future != null)
            {
            	// The list is locked because submit and cancelAllTask may run on different
            	// threads.
            	synchronized (mFutures)
    			{
            		mFutures.add(future);
    			}
            	
            }
        }
        
        return future;
    }
    
    /**
	 * 取消非正在运行的任务
	 */
    public void cancelAllTask()
    {
    	/** 关闭线程池*/
    	if(executorService != null && !executorService.isTerminated() && !executorService.isShutdown()) 
    	{
    		// After shutdown, no new tasks are accepted; a second call to cancelAllTask skips this
    		// whole block.
    		executorService.shutdown();
    		
    		/** 取消非运行的任务*/
    		if(mFutures != null && mFutures.size() > 0)
    		{
    			synchronized (mFutures)
    			{
    				for(Future<?> future : mFutures)
					{
						if(future != null && !future.isDone() && !future.isCancelled())
						{
							// false means running tasks are not interrupted; queued tasks are
							// marked cancelled and never run. Finished futures stay in the list
							// and are skipped by the isDone check.
							future.cancel(false);
						}
					}
    			}
    		}
    	}
    }
}
