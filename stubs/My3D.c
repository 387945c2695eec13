/*
 * Stand-in for the native library My3D, an outside renderer that can't be had here.
 * app.trial.PathView loads it with System.loadLibrary("My3D") and declares no native method,
 * so this library only has to exist: it holds no code.
 */
