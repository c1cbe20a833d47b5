/*
 * String constants naming the policy pages; three are HTML file names, and LEARN_MORE has no
 * extension.
 */
package com.base.about.common;

/**
 * Policy page types. The file names are the bundled asset names and the storage file names.
 */
public class PolicyFiles {
    public static final String LICENSE = "license.html";
    public static final String PRIVACY_POLICY = "privacypolicy.html";
    public static final String CONTACT_US = "contact-us.html";
    public static final String LEARN_MORE = "learn_more";
}
