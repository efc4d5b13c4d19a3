package app.personal.ui

import e.q.v

class PersonalObserver<T : Any?>(val fragment: PersonalFragment) : v<Any?> {
    override fun a(account: Any?) {
        fragment.binding.refreshLayout.q()
    }
}
