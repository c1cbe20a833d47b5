/*
 * Shows the app's About screen as three lists: support actions, legal pages and the version/build
 * rows. A tap on a legal row either opens the page at once or, when a network is up, first signs
 * in to Firebase Auth, reads the file's size from Firebase Storage and downloads it into the app's
 * "legal" folder when the size differs from the one saved in SharedPreferences. Every path ends in
 * showPolicy, which swaps a PolicyFragment into R.id.root_frame. The listener field doubles as an
 * "attached" flag, so async callbacks that arrive after detach do nothing visible.
 */
package com.jalsavan.mcap.acitivity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.base.about.common.IconListAdapter;
import com.base.about.common.PolicyFiles;
import com.base.about.common.TextListAdapter;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Showing About information.
 */

public class AboutFragment extends BaseFragment {
    /**
     * Credentials used by authenticateAndShow only when no Firebase user is signed in.
     */
    private static String authEmail = "storage-reader@publisher.example";
    private static String authPassword = "YOUR_PASSWORD";
    /**
     * Size in bytes from the latest metadata lookup. It is written in the metadata callback and
     * read later by checkAndDownload and its download callback, so overlapping requests share it.
     */
    long remoteFileSize = 0;

    /**
     * Non-null only between onAttach and onDetach. Callbacks test it before touching the UI or the
     * fragment manager.
     */
    private AboutListener listener;


    /**
     * Marker interface with no methods; it only forces the host activity to declare it.
     */
    public interface AboutListener {

    }

    /**
     * Fails fast with a RuntimeException when the host context does not implement AboutListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AboutListener) {
            listener = (AboutListener) context;
        } else {
            throw new RuntimeException(
                context.toString() + " must implement AboutListener"
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // auth is set here and read by onDestroy and authenticateAndShow. onDestroy checks it for null before
        // use.
        auth = FirebaseAuth.getInstance();
        View rootView = inflater.inflate(R.layout.more, container, false);
        return rootView;
    }

    /**
     * Signing out here means the next About screen runs the sign-in step again before its first
     * download.
     */
    @Override
    public void onDestroy() {
        if (auth != null) {
            auth.signOut();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once listener is cleared, late sign-in, metadata and download callbacks do nothing:
        // showPolicy no longer replaces fragments, and no toast or download starts.
        listener = null;
    }

    ListView primaryList, legalList, versionList;

    /**
     * Row positions in each list are tied to the if/else chains in their click listeners, so
     * reordering an array needs the matching branch moved too.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String nameArray[];
        primaryList = (ListView) view.findViewById(R.id.aboutListView1);

        // Parallel to nameArray: index i gives the icon for name i, so both arrays must keep the
        // same length and order.
        int[] resId = {R.drawable.ic_feedback_black_24dp,
            R.drawable.ic_grade_black_24dp,
            R.drawable.ic_arrow_forward_black_24dp};
        nameArray = new String[] {
            "App Support",
            "Rate Us",
            "Find More Example Publisher Apps"
        };

        IconListAdapter iconAdapter = new IconListAdapter(getContext(), resId, nameArray);
        primaryList.setAdapter(iconAdapter);
        setListViewHeightToContent(primaryList);
        primaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                AdapterView < ? > parent, View view, int position, long rowId) {
                if (position == 0) {
                    sendFeedbackEmail(view);       //App Feedback
                } else if (position == 1) {
                    openRateApp(view);                                   //Rate App
                } else if (position == 2) {
                    openPublisherSearch(view);                   //Find More Apps
                }
            }
        });
        legalList = (ListView) view.findViewById(R.id.aboutListView2);
        // The resource array must list License, Privacy Policy, Contact Us and Learn More in that
        // order, matching positions 0 to 3 below.
        String legalArray[] = getResources().getStringArray(R.array.aboutList2);
        ArrayAdapter legalAdapter = new ArrayAdapter < String >
            (getContext(), android.R.layout.simple_list_item_1, legalArray);

        legalList.setAdapter(legalAdapter);
        setListViewHeightToContent(legalList);
        legalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                AdapterView < ? > parent, View view, int position, long rowId) {
                if (position == 0) {
                    showLicense();       //Show License
                } else if (position == 1) {
                    showPrivacyPolicy();      //Show Privacy Policy
                } else if (position == 2) {
                    showContactUs();                //ContactUs Info
                } else if (position == 3) {
                    openLearnMore();                //Learn More
                }
            }
        });

        versionList = (ListView) view.findViewById(R.id.aboutListView3);
        // These numbers are hard-coded and repeated in the feedback email body, so both places
        // need updating together.
        String versionRows[] = new String[] {
            getResources().getString(R.string.version) + ":2.1.3",
            getResources().getString(R.string.build) + ":11"
        };
        TextListAdapter versionAdapter = new TextListAdapter(getContext(), versionRows);
        versionList.setAdapter(versionAdapter);
        setListViewHeightToContent(versionList);
    }

    /**
     * Learn More never downloads; PolicyFragment recognises PolicyFiles.LEARN_MORE and loads a web
     * URL instead of a file.
     */
    private void openLearnMore() {
        showPolicy(PolicyFiles.LEARN_MORE);
    }

    /**
     * Offline, the page opens straight away from an earlier downloaded copy, or from the bundled
     * asset when none exists.
     */
    private void showLicense() {
        if (isNetworkAvailable()) {
            authenticateAndShow("license.html");
        } else {
            showPolicy("license.html");
        }
    }

    private void showPrivacyPolicy() {
        if (isNetworkAvailable()) {
            authenticateAndShow("privacypolicy.html");
        } else {
            showPolicy("privacypolicy.html");
        }

    }

    private void openPublisherSearch(View view) {
        Uri uri = Uri.parse("market://search?q=pub:" + "Example Publisher");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/search?q=" + "Example Publisher")));
        }
    }

    FirebaseAuth auth;

    private void authenticateAndShow(final String fileName) {
        // When getCurrentUser() is null, sign-in is called with the stored credentials first. The download
        // runs only if the task is successful and getCurrentUser() is then non-null. On failure, a toast is shown
        // and no page opens.
        if (auth.getCurrentUser() == null) {
            auth.signInWithEmailAndPassword(authEmail, authPassword).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        if (auth.getCurrentUser() != null) {
                            downloadLegalFile(fileName);
                        }
                    } else if (listener != null) {
                        Toast.makeText(
                            getActivity(), "Authentication failed. Try later...", Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            });
        } else {
            downloadLegalFile(fileName);
        }
    }

    /**
     * Looks up the file's metadata before downloading. If that lookup fails (for example the file
     * is missing or the request errors), the page still opens from whatever local copy or asset
     * exists.
     */
    private void downloadLegalFile(final String fileName) {
        // Create a storage reference from our app
        storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example");
        // Sets the Storage retry window to 1 ms, so failed transfers are reported almost at once
        // instead of being retried.
        storageRef.getStorage().setMaxDownloadRetryTimeMillis(1L);
        final StorageReference ref = storageRef.child(fileName);
        ref.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
            @Override
            public void onSuccess(StorageMetadata storageMetadata) {
                remoteFileSize = storageMetadata.getSizeBytes();
                if (listener != null) {
                    checkAndDownload(ref, fileName);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                showPolicy(fileName);
            }
        });
    }

    StorageReference storageRef;

    /**
     * Reports true only when there is an active network that is currently connected. With no
     * active network, getActiveNetworkInfo returns null and the method returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Same market-then-web fallback as openPublisherSearch, keyed by this app's package name.
     */
    private void openRateApp(View view) {
        Uri uri = Uri.parse("market://details?id=" + view.getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + view
                        .getContext().getPackageName())));
        }
    }

    /**
     * Adds the transaction to the back stack under "POLICY", so Back returns to this About screen.
     * Nothing happens while detached.
     */
    private void showPolicy(String fileName) {
        if (listener != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.root_frame, PolicyFragment.newInstance(fileName));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack("POLICY");
            transaction.commit();
        }
    }

    /**
     * Gives the list a fixed height equal to the sum of its rows, e.g. 3 rows of 48 px with a 1 px
     * divider give 144 + 1 × 2 = 146. It returns false and changes nothing when the list has no
     * adapter.
     */
    public static boolean setListViewHeightToContent(ListView listView) {
        ListAdapter listadp = listView.getAdapter();
        if (listadp != null) {
            int totalHeight = 0;
            int adaptCount = listadp.getCount();
            for(int i = 0; i < adaptCount; i++) {
                View listItem = listadp.getView(i, null, listView);
                // UNSPECIFIED specs let each row report its own preferred height.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            int divheight = listView.getDividerHeight();
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            // Dividers sit only between rows, hence adaptCount - 1 of them.
            lp.height = totalHeight + (divheight * (adaptCount - 1));
            listView.setLayoutParams(lp);
            listView.requestLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a support email prefilled with the time, package, version, build, device model and OS
     * release. It shows an alert dialog when no app can handle the chooser intent.
     */
    private void sendFeedbackEmail(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"app_support@publisher.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MCAP Savings Calculator - Feedback");
        String emailBody = "Time: " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            .format(new java.util.Date()) + "\n";

        emailBody += "Application: " + getContext().getApplicationContext()
            .getPackageName() + "\n";
        emailBody += "Version: 2.1.3\n";
        emailBody += "Build: 11\n";
        emailBody += "Device: " + Build.MODEL + "\n";
        emailBody += "OS: " + Build.VERSION.RELEASE + "\n";
        emailBody += "----------------------------------------------------------------\n\n";
        sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity()
            );
            builder.setMessage("Email client was not detected.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
            // Create the AlertDialog object and show it
            builder.create().show();
        }
    }

    /**
     * Downloads into filesDir/legal/<fileName>, the same path PolicyFragment.hasLocalCopy checks,
     * then opens the page.
     */
    private void checkAndDownload(StorageReference ref, String fileName) {
        // The saved size is keyed by file name, so each legal page is tracked on its own.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        long savedRemoteFileSize = sharedPreferences.getLong(fileName, 0);
        //is downloading is needed?
        if (savedRemoteFileSize != remoteFileSize || savedRemoteFileSize == 0) {
            File rootPath = new File(getActivity().getFilesDir(), "legal");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            File localFile = new File(rootPath, fileName);
            // The download writes over any earlier copy at the same path.
            FileDownloadTask fileTask = ref.getFile(localFile);
            fileTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // The size is stored only once the copy is complete, so a failed download is
                    // tried again on the next tap.
                    editor.putLong(fileName, remoteFileSize);
                    editor.apply();
                    showPolicy(fileName);
                }
            });
            fileTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (listener != null) {
                        Toast.makeText(
                            getActivity(), "Couldn't Download file. Try again later.", Toast.LENGTH_LONG
                        ).show();
                    }
                }
            });
        } else {    //The current file is up-to-date no need to download it again
            showPolicy(fileName);
        }
    }

    /**
     * Same online/offline split as showLicense, for the contact page.
     */
    private void showContactUs() {
        if (isNetworkAvailable()) {
            authenticateAndShow("contact-us.html");
        } else {
            showPolicy("contact-us.html");
        }
    }
}
