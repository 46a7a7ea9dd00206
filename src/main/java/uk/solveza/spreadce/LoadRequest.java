/*
 * LoadTask's input and result: the URL, the status, the fetched body and the target to refresh.
 */
package uk.solveza.spreadce;

class LoadRequest {
    String url;
    int status;
    String body;
    Bounds target;
}
