/*
 * Common base class for the fragments here, giving them a shared setTitle(String) hook.
 */
package com.jalsavan.mcap.acitivity;

public abstract class BaseFragment extends androidx.fragment.app.Fragment {
    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTitle(String title) {
    }

}
