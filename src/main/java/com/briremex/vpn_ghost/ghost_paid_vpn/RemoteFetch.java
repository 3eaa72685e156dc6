package com.briremex.vpn_ghost.ghost_paid_vpn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL over HTTP and reads its body as one JSON object.
 */
public class RemoteFetch {

    /**
     * Returns the JSON object that the URL answers, or null when the body is empty.
     */
    public static JSONObject getJSONObjectFromURL(String urlString) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            String text = body.toString().trim();
            return text.isEmpty() ? null : new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }
}
