/*
 * Inflates a fixed layout and nothing else, with no state and no listeners. newInstance only
 * builds an empty instance, so the system can recreate the fragment through its no-argument
 * constructor.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R

/** The result page's help: where the saved creations are found. */
class CantFindCreationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cant_find_creation, container, false)

    companion object {
        fun newInstance() = CantFindCreationFragment()
    }
}
