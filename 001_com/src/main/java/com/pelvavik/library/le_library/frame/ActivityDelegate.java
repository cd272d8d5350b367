/*
 * getDefaultDelegate builds a new ActivityDelegate on each call instead of sharing one instance.
 */
package com.pelvavik.library.le_library.frame;

/**
 * 委托类，在activity外自定义包装类
 *
 */
public class ActivityDelegate {

    public static ActivityDelegate getDefaultDelegate(){
        return new ActivityDelegate();
    }

    public void addObserver(DataObserver dataObserver){

    }

}
