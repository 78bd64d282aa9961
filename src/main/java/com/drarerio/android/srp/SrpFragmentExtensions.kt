package com.drarerio.android.srp

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarerio.android.srp.repo.SearchViewModel

/*
 * Extension functions for [Fragment] that obtain SRP view models through an
 * [SrpViewModelFactory]; the receiver must be an [SrpFragment].
 */

private fun ensureSrpFragment(fragment: Fragment) {
    // Throws IllegalStateException for any other fragment type, so these helpers work only from
    // SrpFragment.
    check(fragment is SrpFragment) {
        "Please make sure the fragment is not null, and it is ${SrpFragment::class.java.simpleName}"
    }
}

fun Fragment.searchViewModel(): SearchViewModel {
    ensureSrpFragment(this)
    // A new factory on each call still returns the same instance once it exists, because the
    // provider is scoped to this fragment's store.
    return ViewModelProvider(this, SrpViewModelFactory()).get(SearchViewModel::class.java)
}

fun Fragment.srpViewModelProvider(): ViewModelProvider {
    ensureSrpFragment(this)
    return ViewModelProvider(this, SrpViewModelFactory())
}
