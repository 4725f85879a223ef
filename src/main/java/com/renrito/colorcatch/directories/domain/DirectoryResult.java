/*
 * Represents the outcome of a directory load as one of three subclasses: Failure carrying a
 * message, the Empty singleton, or Success carrying a list of companies. Failure and Success
 * compare and hash by their single field.
 */
package com.renrito.colorcatch.directories.domain;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class DirectoryResult {

    public DirectoryResult() {

    }

    public static final class Failure extends DirectoryResult {

        public final String message;

        public Failure(String message) {
            super();
            this.message = message;
        }

        public final String getMessage() {
            return this.message;
        }

        @Override
        public boolean equals(Object obj) {
            // The same instance is equal at once; otherwise only another Failure whose message
            // matches under Intrinsics.areEqual counts as equal.
            if (this != obj) {
                if (obj instanceof Failure) {
                    Failure other = (Failure)obj;
                    if (Intrinsics.areEqual(this.message, other.message)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // The hash comes from the message alone, matching equals, so two Failures with equal
            // messages hash alike.
            return this.message.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(message=" + this.message + ')';
        }
    }

    public static final class Empty extends DirectoryResult {

        /**
         * Empty overrides neither equals nor hashCode, so two Empty objects are equal only if they
         * are the same instance. Compare against INSTANCE, which the static block creates once
         * when the class loads.
         */
        public static final Empty INSTANCE;

        public Empty() {
            super();
        }

        static {
            Empty empty = new Empty();
            INSTANCE = empty;
        }
    }

    public static final class Success extends DirectoryResult {

        /**
         * This is a raw List, so the element type is not checked here. Equality and hashing follow
         * the list's own equals and hashCode.
         */
        public final List companies;

        public Success(List companies) {
            super();
            this.companies = companies;
        }

        public final List getCompanies() {
            return this.companies;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Success) {
                    Success other = (Success)obj;
                    if (Intrinsics.areEqual(this.companies, other.companies)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return this.companies.hashCode();
        }

        @Override
        public String toString() {
            return "Success(companies=" + this.companies + ')';
        }
    }
}
