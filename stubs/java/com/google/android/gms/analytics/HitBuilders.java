// Stand-in for Google Play services analytics, which no registry serves:
// builders that turn a screen view or an event into a plain map of values.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	private HitBuilders() {
	}

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<>();
			hit.put("type", "screenview");
			return hit;
		}
	}

	public static class EventBuilder {
		private String category;
		private String action;
		private String label;

		public EventBuilder setCategory(String category) {
			this.category = category;
			return this;
		}

		public EventBuilder setAction(String action) {
			this.action = action;
			return this;
		}

		public EventBuilder setLabel(String label) {
			this.label = label;
			return this;
		}

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<>();
			hit.put("type", "event");
			hit.put("category", category);
			hit.put("action", action);
			hit.put("label", label);
			return hit;
		}
	}
}
