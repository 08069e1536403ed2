/*
 * Broadcasts caller-info updates and help cancellations to every registered listener, in the order
 * the listeners were added.
 */
package com.renvatix.cpr.utils;

import com.renvatix.cpr.ui.model.CallUserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CallBackUtil
{
    /**
     * Duplicates are kept, so a listener added twice is called twice, and nothing here removes
     * listeners.
     */
    private List<IFun> iFuns = new ArrayList<>();

    public void addListener(IFun iFun)
    {
        iFuns.add(iFun);
    }

    public void updateCallUserInfoModel(CallUserInfoModel callUserInfoModel)
    {
        // If a listener calls addListener during this loop, the ArrayList iterator throws
        // ConcurrentModificationException.
        for (IFun iFun : iFuns)
        {
            iFun.updateCallUserInfoModel(callUserInfoModel)
            ;
        }
    }

    public void cancelHelp()
    {
        for (IFun iFun : iFuns)
        {
            iFun.cancelHelp();
        }
    }

    public interface IFun{
        void updateCallUserInfoModel(CallUserInfoModel callUserInfoModel);
        void cancelHelp();
    }
}
