// Stand-in for the OneTrust consent SDK (OTSdkParams): extra start parameters (the app passes none).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
}
