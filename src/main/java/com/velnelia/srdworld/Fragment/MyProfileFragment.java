/*
 * Shows and edits the signed-in user's profile. Fields are filled from values held on the
 * application object, a country list is fetched to fill a picker, and a photo can be taken with
 * the camera or picked from the gallery. A picked photo's bitmap is kept as the image view's tag.
 * On update, after validation, an AsyncTask encodes that bitmap to Base64 off the main thread,
 * then callUpdate sends every field plus the image wrapped in XML to the registration API. The
 * country field shows a name while its tag holds the country ID, and the ID is what gets sent.
 */
package com.velnelia.srdworld.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Custom.PVSingleMultiSelectionDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiGetCountry;
import com.velnelia.srdworld.WebService.ApiRegistration;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyProfileFragment extends Fragment {

    View view;

    /**
     * Filled by callGetCountry and read by the selection dialog and getCountryIDToName. It is
     * cleared before each fetch, so repeated fetches do not duplicate entries.
     */
    private List<Element> arrCountryList = new ArrayList<>();

    private Utils utils = new Utils();
    private ImageView imgBg;
    CircleImageView imgProfilePhoto;
    /**
     * edtCountry's text is only the display name. Its tag carries the country ID sent as "Country"
     * in callUpdate.
     */
    private EditText edtFirstName, edtCompanyName, edtEmailID, edtQQID, edtMobileOne, edtMobileTwo, edtLandlineNo,
            edtAddressOne, edtAddressTwo, edtAddressThree, edtCountry, edtState, edtCity, edtUsername;
    private Button btnUpdate;
    private AppApplication appApplication;

    /**
     * Replaces the action bar content with a custom view titled My Profile. This relies on the
     * host activity being an AppCompatActivity, otherwise the cast fails.
     */
    private void actionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View viewActionBar = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView textView = viewActionBar.findViewById(R.id.txtActionBarTitle);
        textView.setText(getResources().getString(R.string.My_Profile));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(viewActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view and appApplication are assigned before findViewById and init, because both of those
        // read these fields.
        view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        appApplication = (AppApplication) getActivity().getApplication();
        actionBar();
        findViewById();
        init();
        return view;
    }

    private void init() {

        Picasso.with(getActivity()).load(R.drawable.img_bg_main).into(imgBg);
        // The profile picture is loaded by utils from data on appApplication. The background is a
        // fixed drawable loaded through Picasso.
        utils.loadProfilePic(getActivity(), imgProfilePhoto, appApplication);

        edtUsername.setText(appApplication.L_Username);
        edtFirstName.setText(appApplication.L_LedgerName);
        edtCompanyName.setText(appApplication.L_CompanyName);
        edtAddressOne.setText(appApplication.L_BillingAddress1);
        edtAddressTwo.setText(appApplication.L_BillingAddress2);
        edtAddressThree.setText(appApplication.L_BillingAddress3);
        edtEmailID.setText(appApplication.L_EmailID);
        edtQQID.setText(appApplication.L_QQID);
        edtMobileOne.setText(appApplication.L_MobileNo1);
        edtMobileTwo.setText(appApplication.L_MobileNo2);
        edtLandlineNo.setText(appApplication.L_LandlineNo);
        edtState.setText(appApplication.L_BillingState);
        edtCity.setText(appApplication.L_BillingCity);

        // Runs after the text fields are filled. The country name is filled in later, when the
        // asynchronous response arrives.
        callGetCountry();

        edtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first selected element's ID is stored in the tag. A null or empty
                // selection leaves the previous tag, and with it the ID that gets sent.
                new PVSingleMultiSelectionDialog(getActivity(), arrCountryList, edtCountry, true, true, new App_Interface.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<Element> arrList) {
                        if (arrList != null && arrList.size() > 0) {
                            edtCountry.setTag(arrList.get(0).getTitleID());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateValidation();
            }
        });

        imgProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 6.0 and later the permissions are requested on every click. The
                // chooser dialog below is built and shown in the same click, without waiting for
                // the permission result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
                }

                final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Select a Profile Photo");

                // Camera and gallery results both return to onActivityResult, told apart by
                // SELECT_PICTURE_FROM_CAMERA and PICK_IMAGE.
                dialog.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onCameraButtonClick();
                    }
                });
                dialog.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent photoIntent = new Intent();
                        photoIntent.setType("image/*");
                        photoIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(photoIntent, "Select Profile Photo"), PICK_IMAGE);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. For
     * example, a blank username with a bad email shows only the username message. First name,
     * addresses, QQ ID, the second mobile, landline, state and city are not checked. Country is
     * checked by its text, not its tag.
     */
    private void updateValidation() {
        if (utils.isEmptyEdt(edtUsername, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Your_Name), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtCompanyName, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Company_Name), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtEmailID, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_EmailID), Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(utils.getEdtVal(edtEmailID)).matches()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Email_Valid), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtMobileOne, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Mobile1), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtCountry, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Raw_Country), Toast.LENGTH_SHORT).show();
        } else {
            // The upload starts only once encoding finishes, from AsyncBitmap.onPostExecute.
            new AsyncBitmap().execute();
        }
    }

    private void callGetCountry() {
        // Without a connection nothing is fetched, and the list keeps whatever it already held.
        if (utils.checkInternetConnection(getActivity())) {
            arrCountryList.clear();
            new ApiGetCountry(getActivity(), new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String status, String message, String alertTypeCode, boolean isError) {
                    // Rows are added only when status is "1", the error flag is false and at least
                    // one row exists. Otherwise the list stays empty and the country text is not
                    // changed.
                    if (status.equals("1") && !isError && table != null && table.rOW != null && table.rOW.size() > 0) {
                        for (int i = 0; i < table.rOW.size(); i++) {
                            ResponseModel.ROW row = table.rOW.get(i);
                            Element model = new Element();
                            model.setTitle(row.CountryName);
                            model.setTitleID(row.Country_ID);
                            arrCountryList.add(model);
                        }
                        // Once the list is built, the stored billing country ID is turned into its
                        // name.
                        edtCountry.setText(getCountryIDToName());
                    }

                }
            });
        }
    }

    /**
     * A linear search compares L_BillingCountry_ID with each element's title ID. On a match it
     * sets the tag and returns the name. On an empty list or no match it returns "" and leaves the
     * tag as it was.
     */
    private String getCountryIDToName() {
        if (arrCountryList.size() > 0) {
            for (int i = 0; i < arrCountryList.size(); i++) {
                if (appApplication.L_BillingCountry_ID.equals(arrCountryList.get(i).getTitleID())) {
                    String Country_Name = arrCountryList.get(i).getTitle();
                    edtCountry.setTag(arrCountryList.get(i).getTitleID());
                    return Country_Name;
                }
            }
        }
        return "";
    }

    /**
     * The encoded image travels through the strBase64 field, not through the task's return value,
     * which is null.
     */
    public class AsyncBitmap extends AsyncTask<String, Void, String> {
        String strBase64 = "";
        private PVProgressDialog pvProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog made here is dismissed in onPostExecute, before the upload call.
            pvProgressDialog = new PVProgressDialog(getActivity());
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // With no photo picked the tag is null and strBase64 stays "". An encoding
                // exception is printed and also leaves "", so the update goes ahead without an
                // image.
                strBase64 = (imgProfilePhoto.getTag() != null ? utils.getBitmapToBase64((Bitmap) imgProfilePhoto.getTag()) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pvProgressDialog.dismiss();
            // Runs on the main thread, so callUpdate can touch the views directly.
            callUpdate(strBase64);
        }
    }

    /**
     * A LinkedHashMap keeps the keys in insertion order. Nothing is sent when there is no
     * connection.
     */
    private void callUpdate(String strBase64) {
        if (utils.checkInternetConnection(getActivity())) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("Name", utils.getEdtVal(edtFirstName));
            map.put("CompanyName", utils.getEdtVal(edtCompanyName));
            map.put("UserName", utils.getEdtVal(edtUsername));
            map.put("Address1", utils.getEdtVal(edtAddressOne));
            map.put("Address2", utils.getEdtVal(edtAddressTwo));
            map.put("Address3", utils.getEdtVal(edtAddressThree));
            map.put("EmailID", utils.getEdtVal(edtEmailID));
            map.put("QQID", utils.getEdtVal(edtQQID));
            map.put("MobileNo1", utils.getEdtVal(edtMobileOne));
            map.put("MobileNo2", utils.getEdtVal(edtMobileTwo));
            map.put("LandlineNo", utils.getEdtVal(edtLandlineNo));
            // The tag is set either by getCountryIDToName or by the dialog's onDone, and is cast
            // to String here.
            map.put("Country", (String) edtCountry.getTag());
            map.put("State", utils.getEdtVal(edtState));
            map.put("City", utils.getEdtVal(edtCity));
            // Empty when there is no image. Otherwise the Base64 text is nested in three tags; for
            // example "abc" becomes
            // "<DocumentElement><FILE><FILEIMAGE>abc</FILEIMAGE></FILE></DocumentElement>".
            map.put("xmlUploadDoc", (utils.isEmpty(strBase64) ? "" : "<DocumentElement>" +
                    "<FILE>" +
                    "<FILEIMAGE>" + strBase64 + "</FILEIMAGE>" +
                    "</FILE>" +
                    "</DocumentElement>"));
            new ApiRegistration(getActivity(), map, App_Enum.NavigationType.MY_PROFILE, appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String status, String message, String alertTypeCode, boolean isError) {
                    // On status "1" the server's message is shown and the user is sent to the
                    // login page. Any other status leads to no action here.
                    if (status.equals("1")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        utils.moveToLoginPage(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Must run after onCreateView has inflated view, since every lookup goes through it.
     */
    private void findViewById() {
        imgBg = view.findViewById(R.id.imgBg);
        imgProfilePhoto = view.findViewById(R.id.imgProfilePhoto);
        edtFirstName = view.findViewById(R.id.edtFirstName);
        edtCompanyName = view.findViewById(R.id.edtCompanyName);
        edtEmailID = view.findViewById(R.id.edtEmailID);
        edtQQID = view.findViewById(R.id.edtQQID);
        edtMobileOne = view.findViewById(R.id.edtMobileOne);
        edtMobileTwo = view.findViewById(R.id.edtMobileTwo);
        edtLandlineNo = view.findViewById(R.id.edtLandlineNo);
        edtUsername = view.findViewById(R.id.edtUsername);
        edtAddressOne = view.findViewById(R.id.edtAddressOne);
        edtAddressTwo = view.findViewById(R.id.edtAddressTwo);
        edtAddressThree = view.findViewById(R.id.edtAddressThree);
        edtCountry = view.findViewById(R.id.edtCountry);
        edtState = view.findViewById(R.id.edtState);
        edtCity = view.findViewById(R.id.edtCity);
        btnUpdate = view.findViewById(R.id.btnUpdate);
    }

    /**
     * The request codes separate results in onActivityResult and onRequestPermissionsResult.
     * PICK_IMAGE is 1, the camera is 906 and the permission request is 922.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 906;

    public static final int PERMISSIONS_REQUEST = 922;
    public static final int PICK_IMAGE = 1;
    Uri imageUri;
    /**
     * Set by onCameraButtonClick and read again when the camera result comes back.
     */
    File photoFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The camera writes the full image to photoFile through EXTRA_OUTPUT, so the result
            // intent is not read. The bitmap is loaded from the file's URI instead.
            if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                try {
                    imageUri = Uri.fromFile(photoFile);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    imgProfilePhoto.setImageBitmap(bitmap);
                    // The bitmap is both shown and kept in the tag, where AsyncBitmap later finds
                    // it to encode.
                    imgProfilePhoto.setTag(bitmap);
                } catch (Exception e) {
                    // On failure the old photo and tag stay in place.
                    e.printStackTrace();
                }
            }
        }
        // For the gallery, the chosen image's URI comes from the returned intent.
        if (requestCode == PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                imageUri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    imgProfilePhoto.setImageBitmap(bitmap);
                    imgProfilePhoto.setTag(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onCameraButtonClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temp file sits at DCIM/<app name>/.temp/temp.jpg. mkdirs creates any missing
        // folders. The same name is reused, so each capture overwrites the last one.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "/" + getActivity().getResources().getString(R.string.app_name) + "/.temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        photoFile = new File(file, "temp.jpg");
        try {
            // createNewFile returns false when the file already exists, which is fine here. An
            // IOException is only printed.
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photoFile != null) {
            // The authority is the package name plus ".provider", and it has to match the
            // FileProvider declared for the app. The camera receives this content URI instead of a
            // file path.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", photoFile);
            // Let every camera app that can handle the intent write to the output file
            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // EXTRA_OUTPUT asks the camera to write the full-size image to the URI. The grant
            // flags on the intent add to the explicit per-package grants above.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
        }
    }
}
