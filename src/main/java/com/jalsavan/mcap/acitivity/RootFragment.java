package com.jalsavan.mcap.acitivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.i.a.o;

public class RootFragment extends BaseFragment {

    @Override
    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);
        // AboutFragment fills R.id.root_frame, the container that showPolicy later replaces with a
        // policy page.
        o ft1 = u().a();
        ft1.k(R.id.root_frame, new AboutFragment());
        ft1.f();
        return view;
    }
}
