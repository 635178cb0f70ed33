package as.asac.stubs.service;

import com.liferay.portal.json.JSONObjectImpl;
import com.liferay.portal.kernel.json.JSONException;
import com.liferay.portal.kernel.json.JSONObject;

/**
 * Stand-in for Liferay's JSONFactory: hands on to Liferay's own JSONObjectImpl.
 */
public class JSONFactoryStandIn {

	public JSONObject createJSONObject() {
		return new JSONObjectImpl();
	}

	public JSONObject createJSONObject(String json) throws JSONException {
		return new JSONObjectImpl(json);
	}

}
