/*
 * Extends the 07 application screen by revealing three more text fields and overriding the
 * superclass hooks so the URL and the company, position and email values come from this screen.
 * This class sets no layout of its own, so the three ids must exist in the view already in place
 * after super.onCreate.
 */
package com.ralvelio.attestation;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sellebex.UrlConstant;
import com.veldevan.zxs.main.R;

/** 认证申请 06: 07 的表单加公司、职位、邮箱, 提交到 renzheng006 */
public class FourAttestationMessagepageActivity06 extends FourAttestationMessagepageActivity07 {
	private EditText company;
	private EditText position;
	private EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		company = show(R.id.fourattestation_message_company);
		position = show(R.id.fourattestation_message_position);
		email = show(R.id.fourattestation_message_email);
	}

	/**
	 * Makes the field visible before returning it for the getters below.
	 */
	private EditText show(int id) {
		EditText et = (EditText) findViewById(id);
		et.setVisibility(View.VISIBLE);
		return et;
	}

	@Override
	protected String getUrl() {
		return UrlConstant.ApproveUrl06;
	}

	@Override
	protected String getCompany() {
		// Text is returned untrimmed; an empty field gives an empty string.
		return company.getText().toString();
	}

	@Override
	protected String getPosition() {
		return position.getText().toString();
	}

	@Override
	protected String getEmail() {
		return email.getText().toString();
	}
}
