// Stand-in for Google Analytics v4, which can't be had here: its builders make a hit's parameters.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return Map.of("t", "screenview");
		}
	}

	public static class EventBuilder {
		private final Map<String, String> params = new LinkedHashMap<>(Map.of("t", "event"));

		public EventBuilder setCategory(String category) {
			params.put("ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("ea", action);
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<>(params);
		}
	}
}
