/*
 * Walks identity certification from upload to approval: CerifyActivity opens the ID card picker,
 * the picker uploads front and back images to the test server and returns their paths, the form is
 * sent with name, ID number and emergency contact, and the "me" tab then shows pending and, after
 * server approval, certified. The test runs in native graphics mode so that Bitmap.compress writes
 * real JPEG bytes for the picker to read. The pick helper stands in for the gallery by writing a
 * file and feeding its URI back as the activity result.
 */
package com.alberel.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.personal.idcard.pickIDCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class CertifyTest extends PersonalTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificationUploadsIdCardGoesPendingAndShowsApprovalOnMe() throws Exception {
        loggedIn();
        CerifyActivity certify = open(CerifyActivity.class);
        tap(certify, R.id.rl_id_card);
        Intent pickCard = shadowOf(certify).getNextStartedActivityForResult().intent;
        pickIDCardActivity cards = Robolectric.buildActivity(pickIDCardActivity.class, pickCard).setup().get();
        // Storage read access is granted so the picker can open the returned file.
        shadowOf(cards.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // a file that is no image is not taken
        pick(cards, R.id.iv_idcard_front, false);
        assertEquals("请重新选择图片", toast());
        pick(cards, R.id.iv_idcard_front, true);
        // with only the front picked, each tap uploads it and the screen waits for the back
        for (int i = 0; i < 2; i++) {
            submit(cards);
            // Each submit shows a progress dialog; waiting for it to close means the upload answer
            // has come.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(cards.isFinishing());
        pick(cards, R.id.iv_idcard_back, true);
        submit(cards);
        waitFor(cards::isFinishing);
        Intent uploaded = shadowOf(cards).getResultIntent();
        // Both returned paths name files the test server has stored.
        assertNotNull(server.file(uploaded.getStringExtra("imagePath1")));
        assertNotNull(server.file(uploaded.getStringExtra("imagePath2")));

        shadowOf(certify).receiveResult(pickCard, Activity.RESULT_OK, uploaded);
        // Receiving the result marks the ID card as uploaded on the form.
        assertEquals("已上传", text(certify, R.id.tv_id_upload));
        type(certify, R.id.et_realname, "王大明");
        type(certify, R.id.et_id_no, "440301199001011234");
        type(certify, R.id.et_urgent_contact, "王小明");
        type(certify, R.id.et_urgent_contact_no, "13900001111");
        tap(certify, R.id.btn_certify);
        waitFor(certify::isFinishing);
        // The server record and the app's cached account both hold "1" once the form is sent.
        assertEquals("1", server.user(PHONE).getAsJsonObject("userInfo").get("idCertified").getAsString());
        assertEquals(uploaded.getStringExtra("imagePath2"),
                server.user(PHONE).getAsJsonObject("userInfo").get("idCardImg2").getAsString());
        assertEquals("1", AlberelApplication.getInstance().getUserAccount().getUserInfo().getIdCertified());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rl_my);
        // With "1" stored the "me" tab reads pending review.
        waitFor(() -> "待审核".equals(text(main, R.id.tv_personal_certify_status)));
        server.approveCertification(PHONE);
        tap(main, R.id.rl_main);
        // Switching to the main tab and back makes the "me" tab read the profile again after
        // approval.
        tap(main, R.id.rl_my);
        waitFor(() -> "已认证".equals(text(main, R.id.tv_personal_certify_status)));
    }

    /**
     * Taps one side's image view, takes the first dialog choice, and answers the started pick with
     * a file: an 8×8 JPEG when image is true, otherwise three bytes that are not an image. The
     * file name joins the side's id with the flag, so a front non-image and a front image get
     * separate files.
     */
    private static void pick(pickIDCardActivity cards, int side, boolean image) throws Exception {
        tap(cards, side);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(cards).getNextStartedActivityForResult().intent;
        File photo = new File(cards.getCacheDir(), "card" + side + image + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            if (image) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            } else {
                out.write(new byte[]{1, 2, 3});
            }
        }
        shadowOf(cards).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
