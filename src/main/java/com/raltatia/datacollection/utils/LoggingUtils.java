/*
 * Builds human-readable debug strings for JobParameters, Bundles and Intents, and returns a fixed
 * "null ..." text instead of throwing when the argument is null. describeJobParameters and
 * describeIntent both hand their extras to describeBundle.
 */
package com.raltatia.datacollection.utils;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Bundle;

public class LoggingUtils {

    public static String describeJobParameters(JobParameters jobParameters) {

        if (jobParameters != null) {
            // Only the job id and the transient extras are described.
            return " JobParameters [ \nId: " + jobParameters.getJobId() + describeBundle(jobParameters.getTransientExtras());
        } else {
            return "null JobParameters ";
        }
    }

    public static String describeBundle(Bundle bundle) {

        if (bundle != null) {
            StringBuilder sb = new StringBuilder(" Bundle extras: [");
            for (String key : bundle.keySet()) {
                // bundle.get returns the raw value, so each entry prints through its toString, for
                // example " {count:3} ".
                sb.append(" {").append(key).append(':').append(bundle.get(key)).append("} ");
            }
            return sb.toString();
        } else {
            return "null PersistableBundle ";
        }
    }

    public static String describeIntent(Intent intent) {
        if (intent != null) {
            return " Intent [{action: " + intent.getAction() + "}, {" + describeBundle(intent.getExtras()) + "}]";
        } else {
            return "null Intent ";
        }
    }
}
