/*
 * Fills R.id.root_frame with an AboutFragment each time its view is created. That transaction is
 * not put on the back stack, so only later replacements, such as AboutFragment's policy pages, can
 * be undone with Back.
 */
package com.jalsavan.mcap.acitivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

public class RootFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frame, new AboutFragment());
        transaction.commit();
        return view;
    }
}
