// Puts a download button on each video of the page; a click hands the video's source to the
// app's JsBridge with this site's type. Videos added later are found by the next scan.
(function () {
    function scan() {
        var videos = document.getElementsByTagName('video');
        for (var i = 0; i < videos.length; i++) {
            var video = videos[i];
            if (video.getAttribute('data-download-button')) continue;
            video.setAttribute('data-download-button', '1');
            var button = document.createElement('div');
            button.textContent = '\u2B07 Download';
            button.style.cssText = 'position:absolute;z-index:99999;padding:4px 8px;' +
                'background:#E53935;color:#fff;font:bold 13px sans-serif;border-radius:4px;';
            button.addEventListener('click', (function (v) {
                return function (e) {
                    e.preventDefault();
                    e.stopPropagation();
                    var src = v.currentSrc || v.src;
                    JsBridge.showLoading(true);
                    JsBridge.downloadVideo('twitter', src);
                };
            })(video), true);
            video.parentNode.insertBefore(button, video);
        }
    }
    scan();
    setInterval(scan, 1000);
})();
