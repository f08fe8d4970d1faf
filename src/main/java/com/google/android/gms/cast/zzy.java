/*
 * Runnable that, when run, hands its stored CastRemoteDisplayLocalService and NotificationSettings
 * to the service's static access$4900 method, so that call can be posted and run later.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
  private CastRemoteDisplayLocalService zzekd;
  private CastRemoteDisplayLocalService.NotificationSettings zzekg;
  
  zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
    this.zzekd = service;
    this.zzekg = settings;
  }
  
  @Override
  public final void run() {
    CastRemoteDisplayLocalService.access$4900(this.zzekd, this.zzekg);
  }
}
