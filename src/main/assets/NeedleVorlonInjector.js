// Debug mode: loads the remote-debugging script whose URL the container puts in place of the marker.
(function () {
    var script = document.createElement('script');
    script.src = '%s';
    document.getElementsByTagName('head')[0].appendChild(script);
})();
