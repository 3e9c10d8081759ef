// Stand-in for Firebase Remote Config's ConfigContainer (zzeo): a set of parameter values with the
// time they were fetched. zzct() = newBuilder(), builder zzc(map) = replaceConfigsWith, zzcv() = build.
package com.google.android.gms.internal.firebase_remote_config;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class zzeo {

	private static final String CONFIGS_KEY = "configs_key";
	private static final String FETCH_TIME_KEY = "fetch_time_key";

	private final JSONObject containerJson;
	private final JSONObject configs;
	private final Date fetchTime;

	private zzeo(JSONObject configs, Date fetchTime) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(CONFIGS_KEY, configs);
		json.put(FETCH_TIME_KEY, fetchTime.getTime());
		this.containerJson = json;
		this.configs = configs;
		this.fetchTime = fetchTime;
	}

	public static Builder zzct() {
		return new Builder();
	}

	public JSONObject getConfigs() {
		return configs;
	}

	public Date getFetchTime() {
		return fetchTime;
	}

	@Override
	public String toString() {
		return containerJson.toString();
	}

	public static final class Builder {

		private JSONObject configs = new JSONObject();
		private Date fetchTime = new Date(0L);

		private Builder() {
		}

		/** replaceConfigsWith(map) */
		public Builder zzc(Map<String, String> configsMap) {
			this.configs = new JSONObject(configsMap);
			return this;
		}

		public Builder withFetchTime(Date time) {
			this.fetchTime = time;
			return this;
		}

		public Builder withConfigs(JSONObject json) throws JSONException {
			this.configs = new JSONObject(json.toString());
			return this;
		}

		/** build() */
		public zzeo zzcv() throws JSONException {
			return new zzeo(configs, fetchTime);
		}
	}
}
