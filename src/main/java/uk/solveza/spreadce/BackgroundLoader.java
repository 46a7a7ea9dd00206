/*
 * Runs Evaluator.loadInBackground on its own thread once started.
 */
package uk.solveza.spreadce;

class BackgroundLoader extends Thread {
    final MainActivity activity;

    BackgroundLoader(MainActivity inst) {
        activity = inst;
    }

    @Override
    public void run() {
        Evaluator.loadInBackground();
    }
}
