package com.ss.common.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ss.common.Logger

import java.util.HashMap

abstract class BaseFragment : Fragment() {

    /**
     * Returns fragment context.*/
    override fun getContext(): Context {
        // The non-null assertion throws if this is called while the fragment is not attached.
        return super.getContext()!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed = false
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment. The next time the fragment needs
     * to be displayed, a new view will be created.*/
    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated resets this when a new view is created.
        viewDestroyed = true
        clearViewCache()
    }

    protected fun isViewDestroyed(): Boolean {
        return viewDestroyed
    }

    private var viewDestroyed = false

    protected fun logDebug(msg: String) {
        Logger.d (javaClass.simpleName, msg)
    }

    open fun consumesBackPress(): Boolean {
        return false
    }

    private var viewCache: HashMap<*, *>? = null

    /**
     * Empties the cache without dropping it, and does nothing when no cache exists.
     */
    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
