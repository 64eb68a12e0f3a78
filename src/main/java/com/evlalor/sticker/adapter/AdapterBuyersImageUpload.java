/*
 * Shows a grid of document rows, each with a thumbnail chosen from the file name, a label, a
 * download action and a delete action, and carries a background task that posts a file to a remote
 * upload endpoint. The constructor copies the title and link from each ModelPdf into private Item
 * rows, and getView binds those rows to recycled views whose child widgets are cached as tags. The
 * download listener copies the row's file into external storage on the UI thread.
 * PostDataAsyncTask does its network work on a background thread and shares the adapter's progress
 * dialog and file_1 field.
 */
package com.evlalor.sticker.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appscoopaimrealfocus.sticker.R;
import com.squareup.picasso.Picasso;
import com.evlalor.sticker.database.UploadFileDatabase;
import com.evlalor.sticker.fragment.Buyers;
import com.evlalor.sticker.model.ModelPdf;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class AdapterBuyersImageUpload extends BaseAdapter{

    /**
     * Row snapshot in docs order: grid position n is mItems.get(n), and getItemId reuses that
     * index as the id.
     */
    private final List<Item> mItems = new ArrayList<Item>();
    private final LayoutInflater mInflater;
    private Context context;
    private UploadFileDatabase uploadFileDatabase;
    private ArrayList<ModelPdf> docs;
    private Buyers buyers;
    /**
     * Path relative to external storage that PostDataAsyncTask tries first. It must be set before
     * the task runs for that path to be uploaded instead of the task's own file.
     */
    String file_1;
    private String email;

    public AdapterBuyersImageUpload(Context context, ArrayList<ModelPdf> docs, Buyers buyers) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.uploadFileDatabase = UploadFileDatabase.getInstance(context);
        this.docs = docs;
        this.buyers = buyers;
        // Rows are copied once here, so later changes to docs do not reach the grid
        // until a new adapter is built.
        for (int i = 0; i < docs.size(); i++) {
            mItems.add(new Item(docs.get(i).getTitle(), docs.get(i).getLink()));

        }
    }

    /**
     * Formats an epoch-millisecond value with the given pattern in the device's default time zone;
     * for example getDate(90000, "ss") returns "30". A new formatter is built on each call, so no
     * formatter state is shared between calls.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup container) {
        // A recycled view already carries its four child widgets as tags keyed by their own ids,
        // so the lookups below skip findViewById after the first inflation.
        if (v == null) {
            v = mInflater.inflate(R.layout.grid_item_boards, container, false);
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            v.setTag(R.id.name, v.findViewById(R.id.name));
            v.setTag(R.id.download, v.findViewById(R.id.download));
            v.setTag(R.id.delete, v.findViewById(R.id.delete));

        }

        ImageView picture;
        TextView name;
        TextView txtDelete;
        TextView txtDownload;

        picture = (ImageView) v.getTag(R.id.picture);
        name = (TextView) v.getTag(R.id.name);
        txtDelete = (TextView) v.getTag(R.id.delete);
        txtDownload = (TextView) v.getTag(R.id.download);

        final Item item = getItem(position);
        // These are plain substring tests taken in order, so a name like a.png.pdf shows as an
        // image. ".docx" also contains ".doc", and the final branch uses the same icon, so every
        // name that is neither an image nor a PDF gets the dox icon.
        if((item.name.contains(".jpg")|| item.name.contains((".jpeg")) || item.name.contains(".png"))) {
            Picasso.with(context).load(item.file).into(picture);
        }
        else if(item.name.contains((".pdf")))
        {
            picture.setImageResource(R.mipmap.pdf);
        }
        else if((item.name.contains((".docx")) || (item.name.contains((".doc")))))
        {
            picture.setImageResource(R.mipmap.dox);
        }
        else
        {
            picture.setImageResource(R.mipmap.dox);
        }



        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Writes the row's file to AimImage.png at the external storage root. createNewFile leaves
        // an existing file in place and FileOutputStream truncates it, so each download overwrites
        // the previous one. A null file does nothing, a file of 100 bytes or less shows the error
        // toast, and any exception ends the copy with no message.
        txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOutputStream fos = null;
                try {

                    if (item.file != null) {
                        if (item.file.length() > 100) {

                            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "AimImage.png");
                            f.createNewFile();
                            fos = new FileOutputStream(f);


                            // The buffer is sized from the file length cast to int, and readFully
                            // fills it exactly, so the whole file is held in memory at once.
                            byte[] bytes = new byte[(int) item.file.length()];
                            DataInputStream in = new DataInputStream(new FileInputStream(item.file));
                            in.readFully(bytes);
                            in.close();

                            fos.write(bytes);
                            fos.flush();
                            fos.close();
                            Toast.makeText(context, "Downloaded successfully !", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "Oops, something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        name.setText(item.name);


        return v;
    }

    /**
     * Created in onPreExecute and dismissed in onPostExecute. The field holds only the dialog of
     * the most recently started task.
     */
    ProgressDialog pDialog;

    StringTokenizer tokens;
    String first;


    String uploadedFileName;


    private static class Item {
        public final String name;
        public final File file;

        Item(String name, File file) {
            this.name = name;
            this.file = file;
        }
    }

    /**
     * Runs in three steps. onPreExecute shows a non-cancelable dialog on the UI thread,
     * doInBackground posts one multipart request, and onPostExecute dismisses the dialog. The
     * constructor's file is used only when the file_1 path cannot be built.
     */
    public  class PostDataAsyncTask extends AsyncTask<String, String, String> {

        File file;

        public PostDataAsyncTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(context);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait ...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://upload.example/test/file.php");

                File file1 = null;

                // Falls back to the given file if the stored name cannot be resolved
                try {
                    // File(File, String) throws NullPointerException when file_1 is null, which is
                    // the case that reaches the fallback.
                    file1 = new File(Environment.getExternalStorageDirectory(), file_1);
                } catch (Exception e) {
                    file1 = file;
                }


                FileBody fileBody1 = new FileBody(file1);

                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                // The server receives the file under the part name file1.
                reqEntity.addPart("file1", fileBody1);

                httpPost.setEntity(reqEntity);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // The reply body is only trimmed and logged; nothing in the adapter or the
                    // grid changes based on it.
                    String responseStr = EntityUtils.toString(resEntity).trim();
                    Log.e("Adapter Api Resp", "Response: " + responseStr);
                }
            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

            // The result is always null, so onPostExecute logs "RESULT : null" whether or not the
            // upload succeeded.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            Log.e("", "RESULT : " + result);

        }
    }
}
