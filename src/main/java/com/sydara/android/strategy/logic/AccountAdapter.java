/*
 * ArrayAdapter over the saved account strings. It inflates login_autocomplite_adapter rows, puts
 * each account in the auto_account TextView, and relies on ArrayAdapter's built-in filter for
 * matching.
 */
package com.sydara.android.strategy.logic;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sydara.android.strategy.R;

import java.util.ArrayList;

/**
 * 登录账号自动补全适配器，按输入的前缀筛选保存过的账号
 */
public class AccountAdapter extends ArrayAdapter<String> {

	public AccountAdapter(Context context, ArrayList<String> accounts) {
		super(context, R.layout.login_autocomplite_adapter, R.id.auto_account, accounts);
	}
}
