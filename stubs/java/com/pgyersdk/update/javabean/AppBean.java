// Stand-in for the Pgyer update SDK's AppBean: the update that the check reports (this app reads none of its fields);
// own code written from this app's calls.
package com.pgyersdk.update.javabean;

public class AppBean {
}
