package com.teltenex.star.page.tab3

import com.quaronia.substitute.base.BaseSubstituteFragment
import com.teltenex.star.databinding.DoudoustarFragmentTab3Binding

/** The third tab of the star app; nothing in the tree says what it shows, so it is a plain page with its title. */
class DoudoustarTab3Fragment : BaseSubstituteFragment<DoudoustarFragmentTab3Binding>()
