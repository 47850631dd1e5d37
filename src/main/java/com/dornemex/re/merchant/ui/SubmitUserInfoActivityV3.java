/*
 * Collects a name, a phone with dialling code, a card number, a house chosen on
 * GetHousesActivityV2 and a photo, then submits them through MerchantApi. The house id and the
 * uploaded photo ids are kept as view tags. The submit button reads them back, so the form is
 * complete only after both the house screen and the upload have written them. Upload and submit
 * each run on a new Thread and report to a Handler through a Message whose what carries the result
 * position, with 0 meaning a network error and 2 a server reply. A successful submit sets
 * RESULT_OK and finishes.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.LoginUserEntity;
import com.dornemex.re.merchant.model.SubmitImageResultEntity;

import app.net.MerchantApi;
import app.util.BitmapUtils;
import app.util.IddCodeHelper;
import app.util.PhotoSelectHelper;
import app.util.ResultHolder;

import java.util.ArrayList;

/**
 * SubmitUserInfoActivityV3 提交用户信息界面
 */
public class SubmitUserInfoActivityV3 extends AppCompatActivity {

    /**
     * Receives the upload result for one image view. It keeps the picked paths, the target
     * ImageView and its progress bar so handleMessage can update them.
     */
    private class UploadFilesHandler extends Handler {
        private ArrayList<String> imgReserved;
        private ImageView imageView;
        private ProgressBar progressBar;

        public UploadFilesHandler(ArrayList<String> img, ImageView imageView, ProgressBar progressBar) {
            this.imgReserved = img;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        /**
         * The idList tag is what bindSubmitButton later passes as imageId through toString. Only
         * the first local path is decoded and shown.
         */
        private void showImage(ImageView imageView, ArrayList<String> img, SubmitImageResultEntity submitImageResultEntity) {
            //暂存id，提交时拿取
            imageView.setTag(submitImageResultEntity.idList);
            Bitmap bitmap = new BitmapUtils().loadBitmap(img.get(0));
            imageView.setImageBitmap(bitmap);
        }

        /**
         * Hides the progress bar and re-enables the image before reading the result, so every
         * outcome lets the user pick again. A what of 2 with code "0" shows the photo, any other
         * code toasts the server message, and 0 or any other what toasts the network error.
         */
        @Override
        public void handleMessage(Message msg) {
            ResultHolder<SubmitImageResultEntity> resultHolder = new ResultHolder<SubmitImageResultEntity>();
            progressBar.setVisibility(View.GONE);
            imageView.setClickable(true);
            switch (msg.what) {
                case 0:
                    Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    resultHolder = (ResultHolder<SubmitImageResultEntity>) msg.obj;
                    SubmitImageResultEntity submitImageResultEntity = resultHolder.payload;
                    if (submitImageResultEntity.resultEntity.code.equals("0")) {
                        showImage(this.imageView, this.imgReserved, submitImageResultEntity);
                    } else {
                        Toast.makeText(SubmitUserInfoActivityV3.this, submitImageResultEntity.resultEntity.msg, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
            }
        }
    }

    public String phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IDD picker is bound after initViews; the result for request 24 is applied to the
        // same text view in onActivityResult.
        setContentView(R.layout.activity_submit_user_info_v2);
        initExtras();
        initViews();
        TextView textView = findViewById(R.id.tv_idd_dialling_code);
        IddCodeHelper iddCodeHelper = new IddCodeHelper();
        iddCodeHelper.bindIddPicker(this, textView);
    }

    private void initExtras() {
    }

    private void initViews() {
        final EditText nameEdit = findViewById(R.id.et_submit_user_info_name);
        final EditText phoneEdit = findViewById(R.id.et_submit_user_info_phone);
        final EditText cardNumberEdit = findViewById(R.id.et_submit_user_info_card_number);
        final TextView houseEdit = findViewById(R.id.tv_submit_user_info_house);
        final ImageView addPhotoView = findViewById(R.id.iv_add_photo);

        findViewById(R.id.lyt_submit_user_info_get_houses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reservedMobile is the dialling-code text joined to the trimmed number, the same
                // form the submit button builds; the pick returns under request 8.
                String reservedMobile = IddCodeHelper.getIddCodeText(SubmitUserInfoActivityV3.this, (TextView) findViewById(R.id.tv_idd_dialling_code)) + phoneEdit.getText().toString().trim();
                Intent intent = new Intent();
                intent.setClass(SubmitUserInfoActivityV3.this, GetHousesActivityV2.class);
                intent.putExtra("reservedMobile", reservedMobile);
                startActivityForResult(intent, 8);
            }
        });
        addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is asked with 1, and its callback uploads the chosen paths at once.
                new PhotoSelectHelper().showPhotoPicker(SubmitUserInfoActivityV3.this, 1, photos -> SubmitUserInfoActivityV3.this.uploadPhotos(photos));
            }
        });

        bindSubmitButton(nameEdit, phoneEdit, cardNumberEdit, houseEdit, addPhotoView);
    }

    /**
     * Looks the views up by id on each pick, so every upload targets iv_add_photo and
     * pv_upload_state.
     */
    private void uploadPhotos(ArrayList<String> photoPaths) {
        ImageView imageView = findViewById(R.id.iv_add_photo);
        ProgressBar progressBar = findViewById(R.id.pv_upload_state);
        uploadImages(imageView, progressBar, photoPaths);
    }

    private void uploadImages(ImageView imageView, ProgressBar progressBar, ArrayList<String> photoPaths) {
        // The Handler is created here, on the caller's thread, and the worker posts back to it.
        // The image is made unclickable so no second upload starts before handleMessage runs.
        Handler handler = new UploadFilesHandler(photoPaths, imageView, progressBar);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setClickable(false);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                ResultHolder<SubmitImageResultEntity> resultHolder = new ResultHolder<SubmitImageResultEntity>();
                MerchantApi merchantApi = new MerchantApi(SubmitUserInfoActivityV3.this);

                // If uploadFiles throws, the empty ResultHolder created above is sent, so what
                // takes that holder's default position.
                try {
                    resultHolder = merchantApi.uploadFiles(photoPaths);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.what = resultHolder.position;
                msg.obj = resultHolder;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so cancelled results are ignored for all three request codes.
        if (resultCode != -1) return;

        switch (requestCode) {
            // Request 5 passes RESULT_OK on to this screen's caller and closes the screen.
            case 5:
                setResult(RESULT_OK);
                finish();
                break;
            case 8:
                LoginUserEntity.HouseEntity houseEntity = (LoginUserEntity.HouseEntity) data.getSerializableExtra("HouseEntity");
                TextView et = findViewById(R.id.tv_submit_user_info_house);
                // The project name is the visible text, while projectId becomes the tag that the
                // submit button checks as the house id.
                et.setText(houseEntity.projectName);
                et.setTag(houseEntity.projectId);
                break;
            case 24:
                TextView textView = findViewById(R.id.tv_idd_dialling_code);
                IddCodeHelper iddCodeHelper = new IddCodeHelper();
                iddCodeHelper.applyIddResult(data, textView);
                break;
        }
    }

    /**
     * Checks the fields in order (name, phone, card number, house tag, photo tag) and toasts at
     * the first gap, so each tap shows at most one message. A combined phone that is empty or ends
     * in "-" counts as missing.
     */
    private void bindSubmitButton(final EditText nameEdit, final EditText phoneEdit, final EditText cardNumberEditText, final TextView houseEditText, final ImageView addPhotoView) {
        final ProgressBar progressBar = findViewById(R.id.pb_do_submit_user_info);

        findViewById(R.id.btn_do_submit_user_info).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String phone = IddCodeHelper.getIddCodeText(SubmitUserInfoActivityV3.this, (TextView) findViewById(R.id.tv_idd_dialling_code)) + phoneEdit.getText().toString().trim();
                String name = nameEdit.getText().toString().trim();
                String cardNumber = cardNumberEditText.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.can_not_null_header) + getString(R.string.submit_user_info_name), Toast.LENGTH_SHORT).show();

                } else if (phone.equals("") || phone.endsWith("-")) {
                    Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.can_not_null_header) + getString(R.string.submit_user_info_user_phone), Toast.LENGTH_SHORT).show();
                } else if (cardNumber.equals("")) {
                    Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.can_not_null_header) + getString(R.string.submit_user_info_card_number), Toast.LENGTH_SHORT).show();
                } else if (houseEditText.getTag() != null && !houseEditText.getTag().equals("")) {
                    if (addPhotoView.getTag() != null && !addPhotoView.getTag().equals("")) {
                        // The first argument comes from the launching intent's "phone" extra,
                        // while the typed combined phone is sent as mobile.
                        submitUserInfo(view, progressBar, getIntent().getStringExtra("phone"), name, phone, cardNumber, houseEditText.getTag().toString(), addPhotoView.getTag().toString());
                    } else {
                        Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.can_not_null_header_lite) + getString(R.string.upload_photo), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.submit_user_info_get_houses), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Disables the button and shows progress until handleMessage restores both, whatever the
     * result.
     */
    private void submitUserInfo(final View view, final ProgressBar progressBar, final String phone, final String name, final String mobile, final String cardNumber, final String houseId, final String imageId) {
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                view.setClickable(true);
                progressBar.setVisibility(View.GONE);
                ResultHolder<BaseEntity.ResultEntity> holder = new ResultHolder<BaseEntity.ResultEntity>();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        holder = (ResultHolder<BaseEntity.ResultEntity>) msg.obj;
                        BaseEntity.ResultEntity result = holder.payload;
                        // Submission success here is code "1", whereas upload success in
                        // UploadFilesHandler is code "0".
                        if (result.code.equals("1")) {
                            Toast.makeText(SubmitUserInfoActivityV3.this, getString(R.string.user_info_auditing), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(SubmitUserInfoActivityV3.this, result.msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    MerchantApi merchantApi = new MerchantApi(SubmitUserInfoActivityV3.this);
                    ResultHolder holder = merchantApi.submitMerchantUser(phone, name, mobile, cardNumber, houseId, imageId);
                    // Position 2 forwards the holder as what 2, and any other position becomes
                    // what 0. An exception leaves the new Message's what at its default 0, so it
                    // also shows the network error.
                    if (holder.position == 2) {
                        msg.what = holder.position;
                        msg.obj = holder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendMessage(msg);
            }
        }.start();
    }
}
