/*
 * Ends the fragment's pull-to-refresh on any emitted value and ignores the value itself.
 */
package app.personal.ui

import androidx.lifecycle.Observer

class PersonalObserver<T : Any?>(val fragment: PersonalFragment) : Observer<Any?> {
    override fun onChanged(account: Any?) {
        fragment.binding.refreshLayout.finishRefresh()
    }
}
