package com.kochava.base;

import android.util.Log;

/** Stand-in for Kochava's attribution tracker (no registry serves it): events go to the log. */
public class Tracker {

    public static void setIdentityLink(IdentityLink link) {
        Log.d("Kochava", "identity " + link.values);
    }

    public static void sendEvent(Event event) {
        Log.d("Kochava", "event " + event.type + " " + event.values);
    }

    public static class IdentityLink {
        final StringBuilder values = new StringBuilder();

        public IdentityLink add(String key, String value) {
            values.append(key).append('=').append(value).append(' ');
            return this;
        }
    }

    public static class Event {
        final int type;
        final StringBuilder values = new StringBuilder();

        public Event(int type) {
            this.type = type;
        }

        private Event put(String key, Object value) {
            values.append(key).append('=').append(value).append(' ');
            return this;
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setUserId(String userId) {
            return put("user", userId);
        }

        /**
         * The signature is dropped here, while Kochava's tracker sends it along with the receipt
         * data.
         */
        public Event setGooglePlayReceipt(String data, String signature) {
            return put("receipt", data);
        }
    }
}
