package com.eltetor.maintenance.ui;

import android.util.Log;
import android.widget.Toast;

import c.i;

import com.eltetor.maintenance.bean.ResultBean;

	final class MyOrderDetailActivity$9 extends i{
		final MyOrderDetailActivity this$0;
		@Override
		public final void onCompleted() {

		}
		@Override
		public final void onError(final Throwable e) {

		}
		@Override
		public final void onNext(final Object obj) {
			// A result of any type other than ResultBean throws ClassCastException here.
			final ResultBean resultBean = (ResultBean) obj;//Cast into ResultBean;
			Log.d("sqkx", "ggm startService onNext resultBean: " + resultBean.toString());
			Toast.makeText(this$0, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
			// Flags the orders list to reload and select all before this detail screen finishes.
			MyOrdersActivity.getInstance().needsReload = true;
			MyOrdersActivity.getInstance().setAllSelected(true);
			this$0.finish();
		}

		MyOrderDetailActivity$9(final MyOrderDetailActivity this$0) {
			super();
			this.this$0 = this$0;
			
		}
	}
