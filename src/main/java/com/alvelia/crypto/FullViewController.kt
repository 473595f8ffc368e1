/*
 * Fragment with an empty view whose only job is to store its parent fragment manager in a
 * companion field each time its view is created.
 */
package com.alvelia.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FullViewController : Fragment() {

    companion object {
        var fragmentManager: FragmentManager? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        FullViewController.fragmentManager = parentFragmentManager
        return View(UiUtil.ctx)
    }
}
