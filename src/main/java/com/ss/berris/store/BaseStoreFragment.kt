/*
 * Base for store fragments. The view lifecycle overrides only call super, and onEnter and onLeave
 * are open no-op hooks for subclasses.
 */
package com.ss.berris.store

import android.os.Bundle
import android.view.View
import com.ss.common.base.BaseFragment

abstract class BaseStoreFragment: BaseFragment() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun onEnter(){

    }

    open fun onLeave(){

    }
}
