/*
 * Converts an order response into ItemFlags and sends it to the callback with arg1 72 from the
 * finally block, once per non-null response. When parsing throws, obj stays null, so the receiver
 * sees arg1 72 with no flags; a null response sends nothing.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.ItemFlags;
import app.course.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemsHandler extends ResponseCallback{

	public OrderItemsHandler(Handler.Callback callback) {
		super(callback);
	}

	@Override
	public void onResponse(Object response) {
		if (response != null) {
			Message msg = new Message();
			 JSONObject object = null;

			 try {
				String responseString = (String)response;
                object = new JSONObject(responseString);
                JSONArray values = (JSONArray)JsonHelper.getValue("orderItems", object);
                values = values.getJSONArray(1);
                ItemFlags flags = new ItemFlags();
                flags.setItems(values);

                if(!object.isNull("paidWithPurchaseOrders")){	
					flags.setEnabled(object.getBoolean("paidWithPurchaseOrders"));
				}
                if(!object.isNull("paidWithTrainingUnits")){	
					flags.setRequired(object.getBoolean("paidWithTrainingUnits"));
				}
                if(!object.isNull("skuOrder")){
					// The isNull check above means skuOrder is present and non-null here, so any
					// value, for example "A1", sets primary to false; an absent or null skuOrder
					// leaves primary unset.
					flags.setPrimary(object.get("skuOrder") != null ? false : true);	
				}
                if(!object.isNull("dropRegistrationCustomFieldEnabled")) {
					flags.setVisible(object.getBoolean("dropRegistrationCustomFieldEnabled"));
				}
                msg.obj = flags;
            }catch (JSONException e) {
                e.printStackTrace();
            }finally{
            	msg.arg1 = 72;
            	callback.handleMessage(msg);
            }     
		}
	}
}
