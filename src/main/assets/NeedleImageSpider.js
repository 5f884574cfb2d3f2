// Page side of the image previewer: a tapped image of the page opens needle.image.previewer with all
// of the page's images, the tapped one selected. The container injects this text with its line breaks
// taken out, so every statement ends with a semicolon and comments stand on lines of their own.
(function () {
    if (window.__needleImageSpider) {
        return;
    }
    window.__needleImageSpider = true;
    document.addEventListener('click', function (event) {
        var target = event.target;
        if (!target || target.tagName !== 'IMG' || !window.WebViewJavascriptBridge) {
            return;
        }
        var nodes = document.getElementsByTagName('img');
        var images = [];
        var selectedIndex = 0;
        for (var i = 0; i < nodes.length; i++) {
            if (nodes[i] === target) {
                selectedIndex = i;
            }
            images.push({uri: nodes[i].src});
        }
        window.WebViewJavascriptBridge.callHandler('needle.image.previewer',
            {images: images, selectedIndex: selectedIndex});
    }, false);
})();
