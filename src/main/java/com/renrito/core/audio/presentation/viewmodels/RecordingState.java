/*
 * Models the recorder's states as four nested final subclasses: Recording, Stopped, Playing and
 * Deleted. Each subclass creates one shared INSTANCE in its static initializer. The constructors
 * are public, so other instances can exist, but equals compares only the subclass type and
 * hashCode returns a fixed constant. Any two objects of the same state are therefore equal and
 * hash alike, and checks can use equals or instanceof instead of comparing against INSTANCE.
 */
package com.renrito.core.audio.presentation.viewmodels;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** States of the audio recorder. */
public abstract class RecordingState {

    public RecordingState() {
    }

    /**
     * The marker argument is ignored, and construction proceeds as in the no-argument constructor.
     */
    public RecordingState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Recording extends RecordingState {
        public static final RecordingState.Recording INSTANCE;

        public Recording() {
            super((DefaultConstructorMarker)null);
        }

        public String toString() {
            return "Recording";
        }

        public int hashCode() {
            // A constant is enough because all Recording objects are equal to each other.
            return -1669327417;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                // This is true for any Recording object, not only INSTANCE.
                return !(other instanceof RecordingState.Recording) ? false : true;
            }
        }

        static {
            RecordingState.Recording instance = new RecordingState.Recording();
            INSTANCE = instance;

        }
    }

    public static final class Stopped extends RecordingState {
        public static final RecordingState.Stopped INSTANCE;

        public Stopped() {
            super((DefaultConstructorMarker)null);
        }

        public String toString() {
            return "Stopped";
        }

        public int hashCode() {
            return -930666717;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                // Any Stopped object is equal to any other Stopped object.
                return !(other instanceof RecordingState.Stopped) ? false : true;
            }
        }

        static {
            RecordingState.Stopped instance = new RecordingState.Stopped();
            INSTANCE = instance;

        }
    }


    public static final class Playing extends RecordingState {
        public static final RecordingState.Playing INSTANCE;

        public Playing() {
            super((DefaultConstructorMarker)null);
        }

        public String toString() {
            return "Playing";
        }

        public int hashCode() {
            // This is a fixed value, consistent with equals treating all Playing objects as equal.
            return 460088708;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof RecordingState.Playing) ? false : true;
            }
        }

        static {
            RecordingState.Playing instance = new RecordingState.Playing();
            INSTANCE = instance;

        }
    }

    public static final class Deleted extends RecordingState {
        public static final RecordingState.Deleted INSTANCE;

        public  Deleted() {
            super((DefaultConstructorMarker)null);
        }

        public String toString() {
            return "Deleted";
        }

        public int hashCode() {
            return -1790851729;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                // Any Deleted object is equal to any other Deleted object.
                return !(other instanceof RecordingState.Deleted) ? false : true;
            }
        }

        static {
            RecordingState.Deleted instance = new RecordingState.Deleted();
            INSTANCE = instance;

        }
    }
}
