/*
 * Instantiates the Subject classes named in the manifest and runs their setup. launch builds the
 * subjects and opens station registration. It then injects the collector and handler into each
 * subject, calls its onCreate, and closes registration. configCall later gives every subject the
 * bus.
 */
package me.ele.skynet.core;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.ele.skynet.core.trigger.BusCall;

public class Launcher {
    List<Subject> mSubjects;
    final Context mContext;
    final Handler  mHandler;

    public Launcher(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    private void init() {
        mSubjects = instantiation(SubjectCollector.collect(mContext));
    }

    /**
     * Each class needs a public no-argument constructor; any failure aborts the whole launch with
     * a RuntimeException naming the class.
     */
    private List<Subject> instantiation(List<Class<Subject>> collect) {
        List<Subject> subjectList = new ArrayList<>();
        for (Class<Subject> clazz : collect) {
            try {
                Subject subject = clazz.newInstance();
                subjectList.add(subject);
            } catch (Exception e) {
                throw new RuntimeException(clazz.getName() + " instantiate failed, make sure you didn't change the constructor.", e);
            }
        }
        return subjectList;
    }

    public void launch(StationCollector stationCollector) {
        init();
        stationCollector.openRegister();
        for (Subject subject : mSubjects) {
            subject.setStationCollector(stationCollector);
            subject.setHandler(mHandler);
            subject.onCreate(mContext);
        }
        stationCollector.closeRegister();
    }

    /**
     * Only valid after launch, because mSubjects is filled by init.
     */
    public void configCall(BusCall busCall) {
        for (Subject subject : mSubjects) {
            subject.setBusCall(busCall);
        }
    }
}
