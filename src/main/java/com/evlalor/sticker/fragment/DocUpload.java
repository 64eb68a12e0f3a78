/*
 * Shows the stored document library as a plain list of titles and lets the user upload a pdf or
 * doc from the Downloads folder. On creation it shows what DocUploadDataBase holds and asks
 * Dashboard to fetch the server list. A broadcast that Dashboard sends after an upload triggers
 * the same fetch, but only while the fragment is resumed, because the receiver is registered in
 * onResume and removed in onPause. The picker dialog is built once per view and its grid is
 * refilled on each tap.
 */
package com.evlalor.sticker.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.evlalor.sticker.MyImage;
import com.evlalor.sticker.activity.Dashboard;
import com.evlalor.sticker.adapter.AdapterDocument;
import com.evlalor.sticker.database.DocUploadDataBase;
import com.evlalor.sticker.model.ModelDocs;

import java.io.File;
import java.util.ArrayList;

import preferences.AimPreferences;

/**
 * The user's own document library: the documents uploaded with rule upload_doc, as get_upload_file
 * lists them and DocUploadDataBase keeps them. New ones are picked from the Downloads folder.
 */
public class DocUpload extends Fragment {
    private AimPreferences aimPreferences;
    private ListView lv_doc_library;
    private Button btn_upload_doc;
    private Dialog docDialog;
    /**
     * Files found in Downloads; cleared and refilled on each pick.
     */
    private ArrayList<ModelDocs> docs;
    private BroadcastReceiver receiver;

    public DocUpload() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.doc_upload, container, false);
        aimPreferences = new AimPreferences(getActivity());
        docs = new ArrayList<>();
        lv_doc_library = view.findViewById(R.id.lv_doc_library);
        btn_upload_doc = view.findViewById(R.id.btn_upload_doc);

        docDialog = new Dialog(getActivity());
        docDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        docDialog.setCancelable(true);
        docDialog.setContentView(R.layout.googlesearch_gridview);

        btn_upload_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalDocs();
            }
        });

        // Dashboard sends this once an upload_doc has been stored
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((Dashboard) getActivity()).updateList();
            }
        };

        showLibrary();
        // Dashboard.updateList shows the library again once the server's list is stored
        ((Dashboard) getActivity()).updateList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each resume and pause adds and removes the
        // receiver once.
        getActivity().registerReceiver(receiver, new IntentFilter("com.appslive.doc_upload_refresh"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    // Lists the pdf and doc files of the Downloads folder to pick one for upload
    private void showLocalDocs() {
        // listFiles gives null when the folder is missing or can't be read, which is treated as no
        // files.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        docs.clear();
        if (files != null) {
            for (File file : files) {
                // Matching is by substring, so "notes.docx" is kept as well as "notes.doc".
                if (file.getName().contains(".pdf") || file.getName().contains(".doc")) {
                    ModelDocs mo = new ModelDocs();
                    mo.setTitle(file.getName());
                    mo.setLink(file.getAbsolutePath());
                    mo.setImgLink(file.getAbsolutePath());
                    docs.add(mo);
                }
            }
        }
        if (docs.size() > 0) {
            GridView gv = docDialog.findViewById(R.id.google_gridview);
            gv.setAdapter(new AdapterDocument(getActivity(), docs, aimPreferences.getEmail(), this));
            docDialog.show();
        } else {
            Toast.makeText(getActivity(), "No files found.", Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissDialog() {
        docDialog.dismiss();
    }

    /**
     * Hands the file to Dashboard with the part name "file", the user's email and rule upload_doc.
     */
    public void uploadFileToServer(String path) {
        ((Dashboard) getActivity()).hitUploadFileApiRequest(new File(path), "file", aimPreferences.getEmail(), "upload_doc");
    }

    public void showLibrary() {
        ArrayList<String> titles = new ArrayList<>();
        // Reads every stored document in datetime order and keeps only its title for the list.
        for (MyImage mi : new DocUploadDataBase(getActivity()).getImages()) {
            titles.add(mi.getTitle());
        }
        lv_doc_library.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }
}
