/*
 * Helpers for Project: loading the project list through a session, testing and formatting the
 * address fields, and picking the next numbered default name. nextDefaultName calls
 * loadProjectsSortedByModification with the application's session, so it reads the whole table on
 * every call.
 */
package com.renrito.colorcatch.projects.data.models;

import android.content.Context;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.nipponpaintcolourcreations.R;

import java.util.List;

import unnamed.DaoSession;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ProjectUtilsKt {
    /**
     * Builds a query from projectDao.queryBuilder() ordered by ModificationDate, newest first, and returns its
     * list after the null check.
     */
    public static final List loadProjectsSortedByModification(DaoSession daoSession) {
        Intrinsics.checkNotNullParameter(daoSession, "daoSession");
        List list = daoSession.getProjectDao().queryBuilder().orderDesc(ProjectDao.Properties.ModificationDate).list();
        Intrinsics.checkNotNullExpressionValue(list, "list(...)");
        return list;
    }

    /**
     * True only when all six address text fields are null or empty; name, notes and coordinates
     * are ignored. A project with only a country code set returns false.
     */
    public static final boolean isEmpty(Project project) {
        CharSequence locationStreet1;
        CharSequence locationStreet2;
        CharSequence locationCP;
        CharSequence locationCity;
        CharSequence locationState;
        CharSequence locationCountry;
        Intrinsics.checkNotNullParameter(project, "<this>");
        return ((locationStreet1 = project.getLocationStreet1()) == null || locationStreet1.length() == 0)
                && ((locationStreet2 = project.getLocationStreet2()) == null || locationStreet2.length() == 0)
                && ((locationCP = project.getLocationCP()) == null || locationCP.length() == 0)
                && ((locationCity = project.getLocationCity()) == null || locationCity.length() == 0)
                && ((locationState = project.getLocationState()) == null || locationState.length() == 0)
                && ((locationCountry = project.getLocationCountry()) == null || locationCountry.length() == 0);
    }

    /**
     * Formats the address as "street1 street2 \nCP city, state" and leaves out the country. For
     * example, street1 "1 Main", CP "75001", city "Paris" and state "IDF" give "1 Main \n75001
     * Paris, IDF".
     */
    public static final String describe(Project project) {
        Intrinsics.checkNotNullParameter(project, "<this>");
        CharSequence locationStreet1 = project.getLocationStreet1();
        String str = "";
        if (locationStreet1 != null && locationStreet1.length() != 0) {
            str = "" + project.getLocationStreet1();
        }
        CharSequence locationStreet2 = project.getLocationStreet2();
        if (locationStreet2 != null && locationStreet2.length() != 0) {
            str = str + " " + project.getLocationStreet2() + " \n";
        } else if (locationStreet1 != null && locationStreet1.length() != 0) {
            str = str + " \n";
        }
        CharSequence locationCP = project.getLocationCP();
        if (locationCP != null && locationCP.length() != 0) {
            str = str + project.getLocationCP() + " ";
        }
        CharSequence locationCity = project.getLocationCity();
        if (locationCity != null && locationCity.length() != 0) {
            str = str + project.getLocationCity();
        }
        CharSequence locationState = project.getLocationState();
        if (locationState == null || locationState.length() == 0) {
            return str;
        }
        return str + ", " + project.getLocationState();
    }

    /**
     * Returns the label string, a space and a number. Each project name that starts with the label and
     * whose remainder after the label and a space converts to an Int counts as numbered. If
     * numbered names give 2 and 5, the result ends in 6.
     */
    public static final String nextDefaultName(Project project, Context context) {
        Intrinsics.checkNotNullParameter(project, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        List projectsSortedByModification = loadProjectsSortedByModification(ColorcatchApplication.Companion.getDaoSession());
        String string = context.getString(R.string.project);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        int i = 1;
        int size = 0;
        for (Project project2 : (List<Project>) projectsSortedByModification) {
            String name = project2.getName();
            if (name != null && StringsKt.startsWith(name, string, false)) {
                Integer intOrNull = StringsKt.toIntOrNull(StringsKt.removePrefix(name, string + " "));
                if (intOrNull != null) {
                    if (intOrNull.intValue() >= i) {
                        i = intOrNull.intValue() + 1;
                    }
                    size++;
                }
            }
        }
        // When no name was numbered, the count of all projects plus one is used instead; three
        // unnumbered projects give label + " 4".
        if (size == 0) {
            i = projectsSortedByModification.size() + 1;
        }
        return string + " " + i;
    }
}
