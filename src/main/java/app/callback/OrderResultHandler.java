/*
 * Interprets an order-submission reply and reports one of three outcomes to the callback. Success
 * is arg1 14 with the order id, warnings are arg1 16 with a table, and errors are arg1 15 with a
 * table (or null obj for the literal "ErrorMessage" reply). The constructor's ignore list serves
 * two roles: buildErrorTable drops entries whose id is listed, and hasApprovalCode derives
 * approvalPending from it. Success bundles carry the registration id found by getRegistrationId,
 * plus the price when present.
 */
package app.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.course.JsonHelper;

public class OrderResultHandler extends ResponseCallback {

	/**
	 * May be null or contain null entries; every loop over it skips both.
	 */
	private String[] excludedIds;
	private String classId;

	public OrderResultHandler(Handler.Callback initcallback, String[] ignore, String clsid) {
		super(initcallback);
		excludedIds = ignore;
		classId = clsid;
	}

	/**
	 * Returns [id, displayName] rows for entries that have an errWarnObj and whose id is not
	 * ignored. Rows come from a HashMap, so duplicate ids collapse to the last displayName and row
	 * order does not follow the input. For example, ids A, B, A with B ignored yield a single row
	 * for A.
	 */
	private String[][] buildErrorTable(JSONArray values) throws JSONException {

		Map<String, String> errMessages = new HashMap<String, String>();
		int len = values.length();

		for (int i = 0; i < len; i++) {
			JSONObject warnings = values.getJSONObject(i);
			Object errObj = JsonHelper.getValue("errWarnObj", warnings);

			if (errObj == null) {
				continue;
			}

			JSONObject messages = (JSONObject) errObj;
			String id = (String) JsonHelper.getValue("id", messages);

			boolean ignored = false;

			if (excludedIds != null) {

				for (int j = 0; j < excludedIds.length; j++) {
					String errId = excludedIds[j];
					if (errId == null)
						continue;

					if (errId.equals(id)) {
						ignored = true;
						break;
					}
				}
			}

			if (!ignored) {
				String title = (String) JsonHelper.getValue("displayName", messages);
				errMessages.put(id, title);
			}

		}

		String[][] errTable = new String[errMessages.size()][2];
		Iterator<String> iter = errMessages.keySet().iterator();
		int count = 0;

		while (iter.hasNext()) {
			String key = (String) iter.next();
			errTable[count][0] = key;
			errTable[count][1] = errMessages.get(key);
			count++;
		}

		return errTable;
	}

	/**
	 * Looks only at the ignore list given to the constructor, never at the reply itself.
	 */
	private boolean hasApprovalCode() {
		if (excludedIds != null) {
			for (int j = 0; j < excludedIds.length; j++) {
				String errId = excludedIds[j];
				if (errId == null)
					continue;
				
				// code that marks the order as waiting for approval
				if(errId.equals("140507")){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Follows orderDetail, then item 0 of index 1 of orderItems, then registration.id. Returns ""
	 * when orderDetail or registration is absent, or when any lookup throws.
	 */
	private String getRegistrationId(JSONObject jsonObj) {
		try {
			if(!jsonObj.isNull("orderDetail")){
				JSONObject orderDetail = jsonObj.getJSONObject("orderDetail");
				JSONObject item = orderDetail.getJSONArray("orderItems").getJSONArray(1).getJSONObject(0);
				if(!item.isNull("registration")){
					JSONObject registration = item.getJSONObject("registration");
					return registration.getString("id");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}

	@Override
	public void onResponse(Object result) {

		String res = (String) result;

		// The literal reply "ErrorMessage" gets arg1 15 with a null obj rather than an error
		// table.
		if (res != null && res.equals("ErrorMessage")) {
			Message msg = new Message();
			msg.arg1 = 15;
			msg.obj = null;
			callback.handleMessage(msg);
			return;
		}

		if (res != null) {
			try {
				JSONObject jsonObj = new JSONObject(res);
				String orderId = (String) JsonHelper.getValue("orderId", jsonObj);

				boolean errors = false;
				// One Message is filled in step by step. The warnings block may set it, a
				// non-empty errors block then overwrites arg1 and obj, and the success block runs
				// only when neither block set errors.
				Message msg = new Message();

				Object warnings = JsonHelper.getValue("warnings", jsonObj);
				if (warnings != null) {
					JSONArray warningsJson = (JSONArray) warnings;
					JSONArray jsonErrMessages = warningsJson.getJSONArray(1);
					int len = jsonErrMessages.length();

					if (len > 0) {
						String[][] errorMsgs = buildErrorTable(jsonErrMessages);
						// If the ignore list filtered out every warning, the order counts as
						// successful: arg1 14 with regID and approvalPending, but no price.
						if (errorMsgs == null || errorMsgs.length == 0) {
							errors = true;
							msg.arg1 = 14;
							msg.obj = orderId;
							Bundle b = new Bundle(1);
							b.putString("regID", getRegistrationId(jsonObj));
							if (hasApprovalCode()) {
								b.putBoolean("approvalPending", true);
							} else {
								b.putBoolean("approvalPending", false);
							}

							msg.setData(b);
						} else {
							errors = true;
							msg.arg1 = 16;
							msg.obj = errorMsgs;
							if (classId != null) {
								Bundle b = new Bundle(1);
								b.putString("classID", classId);
								msg.setData(b);
							}
						}

					}
				}

				Object obj = JsonHelper.getValue("errors", jsonObj);

				if (obj != null) {
					// The bundle is replaced here only when classId is set. Without classId, a
					// bundle left by the warnings step stays on the message.
					JSONArray jsonErrMessages = ((JSONArray) obj).getJSONArray(1);
					int len = jsonErrMessages.length();

					if (len > 0) {
						errors = true;
						msg.arg1 = 15;
						msg.obj = buildErrorTable(jsonErrMessages);
						if (classId != null) {
							Bundle b = new Bundle(1);
							b.putString("classID", classId);
							msg.setData(b);
						}
					}
				}

				if (!errors) {
					msg.arg1 = 14;
					msg.obj = orderId;
					Bundle b = new Bundle(1);

					Object orderDetail = JsonHelper.getValue("orderDetail", jsonObj);
					if (orderDetail != null) {
						JSONObject orderJson = (JSONObject) orderDetail;
						if (!orderJson.isNull("price")) {
							JSONObject priceJson = orderJson.getJSONObject("price");
							if (!priceJson.isNull("amount")) {
								// The price is read as an int from index 1 of price.amount and
								// stored only when amount is present.
								int price = priceJson.getJSONArray("amount").getInt(1);
								b.putInt("price", price);
							}
						}
					}

					b.putString("regID", getRegistrationId(jsonObj));
					
					if (hasApprovalCode()) {
						b.putBoolean("approvalPending", true);
					} else {
						b.putBoolean("approvalPending", false);
					}

					msg.setData(b);
				}

				callback.handleMessage(msg);

			} catch (JSONException e) {
				// A JSONException means callback is never called. A null reply skips the whole
				// block and likewise sends nothing.
				e.printStackTrace();
			}
		}
	}

}
