/*
 * Role picker shown before registration: each button stores its role code through SpUtils under
 * cl_role and opens RegisterActivity with the same code as the role extra, which registration
 * sends on to the server. The back icon only closes this screen.
 */
package com.valdedex.cailiaoyuan.other.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_role)
public class RoleActivity extends BaseActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Event(R.id.iv_back)
	private void back(View view) {
		this.finish();
	}

	@Event(R.id.btn_supplier)
	private void supplier(View view) {
		//我是供应商
		SpUtils.getInstance(RoleActivity.this).savaString("cl_role","2");
		Intent supplierIntent=new Intent(RoleActivity.this,RegisterActivity.class);
		// Unlike back, picking a role does not finish this screen, so leaving registration returns
		// here.
		supplierIntent.putExtra("role","2");
		RoleActivity.this.startActivity(supplierIntent);
	}

	@Event(R.id.btn_buyer)
	private void buyer(View view) {
		SpUtils.getInstance(RoleActivity.this).savaString("cl_role","1");
		Intent buyerIntent=new Intent(RoleActivity.this,RegisterActivity.class);
		buyerIntent.putExtra("role","1");
		RoleActivity.this.startActivity(buyerIntent);
	}
}
