/*
 * Keeps a user's long-form answers as a map from question id to answer string. The map can be
 * filled from nothing, from another model, from a JSON object string via Moshi, or from a Parcel.
 * Empty ids and answers are never stored. toJson yields "" for an empty map, and the JSON
 * constructor treats "" as no answers, so an empty model round-trips. Parcelling writes the map as
 * one Serializable.
 */
package com.drarerio.android.mortgage.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class LongFormUserAnswerModel implements Parcelable {
    private final HashMap<String, String> mAnswers;

    public static final Creator<LongFormUserAnswerModel> CREATOR = new Creator<LongFormUserAnswerModel>() {
        @Override
        public LongFormUserAnswerModel createFromParcel(Parcel in) {
            return new LongFormUserAnswerModel(in);
        }

        @Override
        public LongFormUserAnswerModel[] newArray(int size) {
            return new LongFormUserAnswerModel[size];
        }
    };

    public LongFormUserAnswerModel() {
        mAnswers = new HashMap();
    }

    /**
     * Copy Constructor
     */
    public LongFormUserAnswerModel(LongFormUserAnswerModel model) {
        mAnswers = new HashMap();
        // Copies the entries into a fresh map, so later puts on either model don't affect the
        // other.
        mAnswers.putAll(model.mAnswers);
    }

    public LongFormUserAnswerModel(String json) {
        mAnswers = new HashMap();

        // Null or empty JSON leaves the map empty; an IOException while parsing is swallowed with
        // the same result.
        if (!TextUtils.isEmpty(json)) {
            ParameterizedType type = Types.newParameterizedType(Map.class, String.class, String.class);
            JsonAdapter<Map<String, String>> adapter = new Moshi.Builder().build().adapter(type);

            try {
                mAnswers.putAll(adapter.fromJson(json));
            } catch (IOException ignored) {
            }
        }
    }

    protected LongFormUserAnswerModel(Parcel in) {
        mAnswers = new HashMap();
        // Reads back the single Serializable HashMap that writeToParcel writes.
        mAnswers.putAll((HashMap<String, String>) in.readSerializable());
    }

    public void putAnswer(String questionId, String answer) {
        // Null or empty ids or answers are skipped, so an empty answer cannot overwrite or clear
        // an existing one.
        if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(answer)) {
            mAnswers.put(questionId, answer);
        }
    }

    public String getAnswer(String questionId) {
        String answer = null;

        // Returns null for an empty id, for an empty map and for an id with no answer alike.
        if (!TextUtils.isEmpty(questionId) && !mAnswers.isEmpty()) {
            answer = mAnswers.get(questionId);
        }

        return answer;
    }

    public HashMap<String, String> getAnswers() {
        // Returns a copy, so callers cannot change the stored answers through it.
        return new HashMap<>(mAnswers);
    }

    public boolean hasAnswer(String questionId) {
        return !TextUtils.isEmpty(questionId) && mAnswers.containsKey(questionId);
    }

    public String toJson() {
        // An empty model serializes to "" rather than "{}", which the JSON constructor reads back
        // as empty.
        if (mAnswers.isEmpty()) {
            return "";
        }

        ParameterizedType type = Types.newParameterizedType(Map.class, String.class, String.class);
        JsonAdapter<Map<String, String>> adapter = new Moshi.Builder().build().adapter(type);

        return adapter.toJson(mAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mAnswers);
    }
}
