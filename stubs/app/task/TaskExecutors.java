// Stand-in for Chromium's AsyncTask (base), the name the battery time estimate uses.
package app.task;

public abstract class TaskExecutors {
    public abstract Object doInBackground();

    public void onPostExecute(Object result) {
    }
}
