/*
 * Shows one legal or info page in a WebView. The page type arrives through the arguments Bundle
 * set by newInstance. For Learn More it loads a fixed web URL; for any other type it loads the
 * file of that name from the app's "legal" folder if AboutFragment has downloaded it, else from
 * the APK's assets folder.
 */
package com.jalsavan.mcap.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.base.about.common.PolicyFiles;

import java.io.File;

public class PolicyFragment extends BaseFragment {
    /**
     * Full URL handed to the WebView, built in loadPolicyPage.
     */
    String url;
    private WebView webView;
    /**
     * Read from the arguments in onCreateView; loadPolicyPage depends on it being set first.
     */
    private String policyType;

    /**
     * The type is either a file name or PolicyFiles.LEARN_MORE. It is stored under
     * "policy_show_type", the key onCreateView reads back.
     */
    public static PolicyFragment newInstance(String policyType) {
        Bundle args = new Bundle();
        args.putString("policy_show_type", policyType);
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An AssertionError here means the fragment was built without newInstance and so has no
     * arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            throw new AssertionError();
        } else {
            policyType = bundle.getString("policy_show_type");
        }
        return inflater.inflate(R.layout.fragment_policy, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Checks filesDir/legal/<fileName>, the folder AboutFragment downloads into.
     */
    public boolean hasLocalCopy(String fileName) {
        String pathToFile =
            getActivity().getApplication().getFilesDir().getAbsolutePath()
                + "/legal/" + fileName;
        File legalFile = new File(pathToFile);
        return legalFile.exists();
    }

    /**
     * The title is picked by a case-insensitive match against the PolicyFiles constants. A type
     * matching none of them gets no title but still loads as a file.
     */
    public void loadPolicyPage(View view) {
        webView = (WebView) view.findViewById(R.id.policy);
        if (policyType.equalsIgnoreCase(PolicyFiles.CONTACT_US)) {
            setTitle("Contact Us");
        } else if (policyType.equalsIgnoreCase(PolicyFiles.PRIVACY_POLICY)) {
            setTitle("Privacy Policy");
        } else if (policyType.equalsIgnoreCase(PolicyFiles.LICENSE)) {
            setTitle("License");
        } else if (policyType.equalsIgnoreCase(PolicyFiles.LEARN_MORE)) {
            setTitle("Learn More About Example Publisher");
        }
        if (policyType.equalsIgnoreCase(PolicyFiles.LEARN_MORE)) {
            url = "https://www.publisher.example/learn-more";
        } else {
            if (hasLocalCopy(policyType)) {
                url =
                    "file:///" + getActivity().getApplication().getFilesDir().getAbsolutePath()
                        + File.separator + "legal" + File.separator;
            } else //load from assets
            {
                url = "file:///android_asset/";
            }
            // The type string is used directly as the file name.
            url += this.policyType;
        }

        // JavaScript and DOM storage are switched on for every page, both local files and the web
        // URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * Runs after onCreateView has set policyType, which loadPolicyPage needs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadPolicyPage(view);
    }

}
