/*
 * Stand-in for a class of Firebase
 * (com.google.android.datatransport.runtime.scheduling.jobscheduling): only the members the
 * program calls. Nothing is sent: a started job has no work and ends at once.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {

    public static int a;

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
