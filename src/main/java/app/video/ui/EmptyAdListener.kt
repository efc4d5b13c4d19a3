package app.video.ui

import h.f.b.e.a.t.a
import h.f.b.e.a.t.b

object EmptyAdListener : b {
    override fun a(status: a?) {
    }
}
