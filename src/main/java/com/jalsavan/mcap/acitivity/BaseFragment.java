package com.jalsavan.mcap.acitivity;

public abstract class BaseFragment extends b.i.a.d_2 {
    @Override
    public void u0() {
        super.u0();
    }

    /**
     * This is empty here, so setTitle calls have no effect unless a subclass overrides it.
     */
    public void setTitle(String title) {
    }

}
