// Stand-in for the Open Measurement service script that ships with the app as the fallback when the
// remote copy cannot be loaded; the Open Measurement SDK is not served here.
